/*
 * Label whose minimum width is always 0 at its normal minimum height, so layouts can shrink it
 * completely.
 */
package com.lannefen.uploader.gui.filelist;

import java.awt.Dimension;

import javax.swing.JLabel;

final class StatusLabel extends JLabel {
    private static final long serialVersionUID = 1L;

    StatusLabel(InputPanel inputpanel) {
    }

    @Override
    public final Dimension getMinimumSize() {
        return new Dimension(0, super.getMinimumSize().height);
    }

}
