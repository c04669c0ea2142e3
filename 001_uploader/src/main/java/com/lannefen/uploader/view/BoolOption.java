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

    // The value under the names that the upload list panes and the transfer handlers read.
    public final boolean get() {
        return getValue();
    }

    public final boolean isAllowed() {
        return getValue();
    }
}
