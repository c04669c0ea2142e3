/* 001's name for the enum option (watermark.EnumSetting), with the member names of 001's callers. */
package com.lannefen.uploader.view;

import com.lannefen.uploader.watermark.EnumSetting;

public final class EnumParser extends EnumSetting {
    public EnumParser(Enum defaultValue) {
        super(defaultValue);
    }

    public void parse(String text) {
        setValueFromString(text);
    }

    public Enum get() {
        return getValue();
    }

    public void set(Enum value) {
        setValue(value);
    }

    // the file dialog's name for the value (FileChooser reads the look and feel type)
    public Enum getType() {
        return getValue();
    }
}
