package com.lannefen.uploader.gui.filelist;

import com.lannefen.uploader.gui.pane.HighlightPanel;

import java.awt.Color;

/** 001's name of HighlightPanel: the gradient panel behind the status row of the upload list. */
class ProgressRowBase extends HighlightPanel {
    private static final long serialVersionUID = 1L;

    ProgressRowBase(Color startColor, Color endColor, Color borderColor) {
        super(startColor, endColor, borderColor);
    }
}
