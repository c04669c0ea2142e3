/*
 * Header row of the input panel that, on each layout, gives the label and counter the width left
 * beside the text field and checkbox, less 20 pixels; for example, 400 minus 150 minus 30 minus 20
 * gives 200.
 */
package com.lannefen.uploader.gui.filelist;

import com.lannefen.uploader.gui.ThemedPanel;

import java.awt.Color;
import java.awt.Dimension;

final class HeaderPanel extends ThemedPanel {
    private InputPanel owner;

    HeaderPanel(InputPanel inputpanel, Color color, Color backgroundColor, Color headerColor) {
        super(color, backgroundColor, headerColor);
        this.owner = inputpanel;
    }

    @Override
    public final void doLayout() {
        int i = this.getBounds().width;
        int j = i - owner.textField.getPreferredSize().width;
        int k = (int)((double)j - owner.checkBox.getPreferredSize().getWidth()) - 20;
        // Cleared first so getPreferredSize reports the content height rather than the size set by
        // the last layout.
        this.owner.label.setPreferredSize(null);
        Dimension dimension = new Dimension(k, this.owner.label.getPreferredSize().height);
        this.owner.label.setPreferredSize(dimension);
        this.owner.label.setMinimumSize(dimension);
        this.owner.counter.setPreferredSize(null);
        Dimension dimension1 = new Dimension(k, this.owner.counter.getPreferredSize().height);
        this.owner.counter.setPreferredSize(dimension1);
        this.owner.counter.setMinimumSize(dimension1);
        super.doLayout();
    }

}
