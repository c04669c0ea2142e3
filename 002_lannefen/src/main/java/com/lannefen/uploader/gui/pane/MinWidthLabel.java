package com.lannefen.uploader.gui.pane;

import java.awt.Dimension;

import javax.swing.JLabel;

final class MinWidthLabel extends JLabel {
    private static final long serialVersionUID = 1L;

    MinWidthLabel(InputPanel inputpanel) {
    }

    @Override
    public final Dimension getMinimumSize() {
        return new Dimension(0, super.getMinimumSize().height);
    }

}
