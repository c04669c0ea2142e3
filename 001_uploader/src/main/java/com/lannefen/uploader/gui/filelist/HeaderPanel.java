/*
 * The header row of an InputPanel; on layout it gives the status label and the counter the width
 * that the filter field and the check box leave.
 */
package com.lannefen.uploader.gui.filelist;

import com.lannefen.uploader.gui.ThemedPanel;

import java.awt.Color;
import java.awt.Dimension;

final class HeaderPanel extends ThemedPanel {
    private static final long serialVersionUID = 1L;

    private InputPanel owner;

    HeaderPanel(InputPanel owner, Color startColor, Color endColor, Color borderColor) {
        super(startColor, endColor, borderColor);
        this.owner = owner;
    }

    @Override
    public final void doLayout() {
        int free = (int)(getBounds().width - this.owner.textField.getPreferredSize().width
                - this.owner.checkBox.getPreferredSize().getWidth()) - 20;
        this.owner.label.setPreferredSize(null);
        Dimension labelSize = new Dimension(free, this.owner.label.getPreferredSize().height);
        this.owner.label.setPreferredSize(labelSize);
        this.owner.label.setMinimumSize(labelSize);
        this.owner.counter.setPreferredSize(null);
        Dimension counterSize = new Dimension(free, this.owner.counter.getPreferredSize().height);
        this.owner.counter.setPreferredSize(counterSize);
        this.owner.counter.setMinimumSize(counterSize);
        super.doLayout();
    }
}
