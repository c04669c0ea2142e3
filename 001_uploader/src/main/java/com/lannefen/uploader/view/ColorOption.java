/* 001's name for the color option (watermark.ColorSetting), with the member names of 001's callers. */
package com.lannefen.uploader.view;

import com.lannefen.uploader.watermark.ColorSetting;

/**
 * Every accessor forwards to a ColorSetting member: parse and setValue both call setColors, and
 * getColor and getRgb both call getColorValue, so each pair differs only in name.
 */
public final class ColorOption extends ColorSetting {
    public ColorOption(int defaultColor) {
        super(defaultColor);
    }

    public ColorOption(int[] defaultColors) {
        super(defaultColors);
    }

    public void parse(String text) {
        setColors(text);
    }

    public void setValue(String text) {
        setColors(text);
    }

    public String getValue() {
        return getColorString();
    }

    public int getColor(int i) {
        return getColorValue(i);
    }

    public int getRgb(int i) {
        return getColorValue(i);
    }

    /**
     * resolve returns the java.awt.Color from ColorSetting.getColor, while getValue returns the
     * color as text.
     */
    public java.awt.Color resolve() {
        return getColor();
    }
}
