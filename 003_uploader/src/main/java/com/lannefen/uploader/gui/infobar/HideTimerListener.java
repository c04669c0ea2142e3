package com.lannefen.uploader.gui.infobar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Closes the information bar when the timeout of its message has passed. */
final class HideTimerListener implements ActionListener
{
    private final InfoBar bar;

    HideTimerListener(InfoBar bar)
    {
        this.bar = bar;
    }

    public final void actionPerformed(ActionEvent e)
    {
        if (this.bar.active)
            this.bar.dismiss();
    }
}
