package com.lannefen.uploader.gui.pane;

import com.lannefen.uploader.gui.GradientPanel;

import java.awt.Color;
import java.awt.Dimension;

final class ResizeLayoutPanel extends GradientPanel {
    private InputPanel owner;

    ResizeLayoutPanel(InputPanel inputpanel, Color color, Color color1, Color color2) {
        super(color, color1, color2);
        this.owner = inputpanel;
    }

    @Override
    public final void doLayout() {
        int i = this.getBounds().width;
        int j = i - owner.inputField.getPreferredSize().width;
        int k = (int)((double)j - owner.checkBox.getPreferredSize().getWidth()) - 20;
        this.owner.messageLabel.setPreferredSize(null);
        Dimension dimension = new Dimension(k, this.owner.messageLabel.getPreferredSize().height);
        this.owner.messageLabel.setPreferredSize(dimension);
        this.owner.messageLabel.setMinimumSize(dimension);
        this.owner.countView.setPreferredSize(null);
        Dimension dimension1 = new Dimension(k, this.owner.countView.getPreferredSize().height);
        this.owner.countView.setPreferredSize(dimension1);
        this.owner.countView.setMinimumSize(dimension1);
        super.doLayout();
    }

}
