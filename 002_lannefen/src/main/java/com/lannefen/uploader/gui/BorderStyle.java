package com.lannefen.uploader.gui;

/**
 * Border style enum.
 */
public enum BorderStyle {
    /**
     * No visible border.
     */
    None,
    /**
     * 3D border.
     */
    Fixed3D,
    /**
     * Simple single-colored border.
     */
    FixedSingle,
}
