package com.lannefen.uploader.gui;

import java.awt.Color;

/** 001's name of GradientPanel: a panel painted with a vertical gradient and a bottom border line. */
public class ThemedPanel extends GradientPanel {
    private static final long serialVersionUID = 1L;

    public ThemedPanel(Color startColor, Color endColor, Color borderColor) {
        super(startColor, endColor, borderColor);
    }
}
