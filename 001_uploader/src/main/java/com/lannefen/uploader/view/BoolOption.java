/* 001's name for the boolean option (watermark.FlagSetting), with the member names of 001's callers. */
package com.lannefen.uploader.view;

import com.lannefen.uploader.watermark.FlagSetting;

public class BoolOption extends FlagSetting {
    public BoolOption(boolean defaultValue) {
        super(defaultValue);
    }

    public final void parse(String text) {
        setValueFromString(text);
    }

    public final boolean isEnabled() {
        return getValue();
    }
}
