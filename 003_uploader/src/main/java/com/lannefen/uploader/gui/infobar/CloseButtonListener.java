package com.lannefen.uploader.gui.infobar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The cross of the information bar closes it. */
final class CloseButtonListener implements ActionListener
{
    private final InfoBar bar;

    CloseButtonListener(InfoBar bar)
    {
        this.bar = bar;
    }

    public final void actionPerformed(ActionEvent e)
    {
        this.bar.dismiss();
    }
}
