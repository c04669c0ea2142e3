package com.lannefen.uploader.watermark;

import java.awt.Color;

/**
 * The Thumbnail applet's BackgroundColor parameter: set from its text, read as a Color or as text.
 */
public final class BackgroundColorSetting extends ColorSetting {
    public BackgroundColorSetting(int defaultColor) {
        super(defaultColor);
    }

    public void fromString(String text) {
        setColors(text);
    }

    public Color getValue() {
        return getColor();
    }

    public String getText() {
        return getColorString();
    }
}
