/* 001's name for the ratio option (watermark.ScaleProperty), with the member name of 001's callers. */
package com.lannefen.uploader.view;

import com.lannefen.uploader.watermark.ScaleProperty;

public final class DoubleOption extends ScaleProperty {
    public DoubleOption(double defaultValue, double minValue, double maxValue) {
        super(defaultValue, minValue, maxValue);
    }

    public void parse(String text) {
        parseValue(text);
    }
}
