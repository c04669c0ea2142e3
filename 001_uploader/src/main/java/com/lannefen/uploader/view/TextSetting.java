/* 001's name for the quality meter formats option (watermark.QualityMeterProperty), with 001's member names. */
package com.lannefen.uploader.view;

import com.lannefen.uploader.watermark.QualityMeterProperty;

public final class TextSetting extends QualityMeterProperty {
    public TextSetting(String defaultValue, int minLength, int maxLength) {
        super(defaultValue, minLength, maxLength);
    }

    public void parse(String text) {
        setValue(text);
    }

    public String getText() {
        return getValue();
    }
}
