package com.lannefen.uploader.gui.infobar;

import com.lannefen.uploader.view.UploaderContext;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the uploader's messages (files not added, restrictions, upload results, page messages) to
 * its information bar, in the colour the page gives each kind (InformationBarErrorColor,
 * InformationBarMessageColor). The panel that holds the uploader lays
 * out getBar() above its panes.
 */
public final class InformationBar implements ActionListener
{
    private final UploaderContext context;
    private final InfoBar bar;

    public InformationBar(UploaderContext context)
    {
        this.context = context;
        this.bar = new InfoBar(this, context);
    }

    public final InfoBar getBar()
    {
        return this.bar;
    }

    public final void showMessage(String text)
    {
        show(text, this.context.informationBarMessageColor.getColor());
    }

    public final void showStatus(String text)
    {
        show(text, this.context.informationBarMessageColor.getColor());
    }

    public final void showError(String text)
    {
        show(text, this.context.informationBarErrorColor.getColor());
    }

    public final void clearStatus()
    {
        close();
    }

    public final void close()
    {
        if (this.bar.isActive())
            this.bar.dismiss();
    }

    private void show(String text, Color background)
    {
        if (text == null || text.length() == 0)
            return;
        this.bar.show(new InfoBarMessage(text, background, 0));
    }

    // the bar's close button has closed it
    public final void actionPerformed(ActionEvent e)
    {
    }
}
