/* 001's name for the size and count limits (watermark.LongSetting), with the member names of 001's callers. */
package com.lannefen.uploader.view;

import com.lannefen.uploader.watermark.LongSetting;

public final class FileLimit extends LongSetting {
    public FileLimit(long defaultValue, long minValue, long maxValue) {
        super(defaultValue, minValue, maxValue);
    }

    public void parse(String text) {
        setValueFromString(text);
    }

    public void refreshFolder(String text) {
        setValueFromString(text);
    }

    public long getSize() {
        return getValue();
    }

    public long get() {
        return getValue();
    }
}
