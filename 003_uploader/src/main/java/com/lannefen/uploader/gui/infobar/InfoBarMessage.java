package com.lannefen.uploader.gui.infobar;

import java.awt.Color;

import javax.swing.JLabel;

/** One message of the information bar: its text, the bar's background and how long it stays (0: until closed). */
public final class InfoBarMessage
{
    private final String text;
    private final Color backgroundColor;
    private final int timeout;

    public InfoBarMessage(String text, Color backgroundColor, int timeout)
    {
        this.text = text;
        this.backgroundColor = backgroundColor;
        this.timeout = timeout;
    }

    public final void applyTo(JLabel label)
    {
        label.setText(this.text);
        label.setToolTipText(this.text);
    }

    public final Color getBackgroundColor()
    {
        return this.backgroundColor;
    }

    public final int getTimeout()
    {
        return this.timeout;
    }
}
