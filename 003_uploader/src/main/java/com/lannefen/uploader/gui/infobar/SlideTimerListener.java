package com.lannefen.uploader.gui.infobar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

/** Each tick grows the information bar by a few pixels until it has its full height. */
final class SlideTimerListener implements ActionListener
{
    private final InfoBar bar;

    SlideTimerListener(InfoBar bar)
    {
        this.bar = bar;
    }

    public final void actionPerformed(ActionEvent e)
    {
        this.bar.currentHeight = Math.min(this.bar.currentHeight + 3, this.bar.fullHeight);
        if (this.bar.currentHeight >= this.bar.fullHeight)
            this.bar.slideTimer.stop();
        if (this.bar.getParent() != null)
            ((JComponent)this.bar.getParent()).revalidate();
    }
}
