/* 001's name for the charset option (watermark.CharsetSetting), with the member names of 001's callers. */
package com.lannefen.uploader.view;

import com.lannefen.uploader.watermark.CharsetSetting;

import java.nio.charset.Charset;

public final class EncodingOption extends CharsetSetting {
    public EncodingOption(String defaultCharsetName) {
        super(defaultCharsetName);
    }

    public void parse(String name) {
        setCharset(name);
    }

    public Charset getValue() {
        return getCharset();
    }
}
