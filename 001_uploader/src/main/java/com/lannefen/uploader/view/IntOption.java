/* 001's name for the bounded integer option (watermark.IntSetting), with the member names of 001's callers. */
package com.lannefen.uploader.view;

import com.lannefen.uploader.watermark.IntSetting;

public final class IntOption extends IntSetting {
    public IntOption(int defaultValue, int minValue, int maxValue, boolean clampLowToMin, boolean clampHighToMax) {
        super(defaultValue, minValue, maxValue, clampLowToMin, clampHighToMax);
    }

    public void parse(String text) {
        setValueFromString(text);
    }

    public void setValue(String text) {
        setValueFromString(text);
    }

    public int get() {
        return getValue();
    }

    public void set(int value) {
        setValue(value);
    }
}
