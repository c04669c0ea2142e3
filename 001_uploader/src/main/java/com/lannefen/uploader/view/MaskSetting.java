/* 001's name for the file mask option (watermark.FileTypeFilter), with the member names of 001's callers. */
package com.lannefen.uploader.view;

import com.lannefen.uploader.watermark.FileTypeFilter;

public final class MaskSetting extends FileTypeFilter {
    public MaskSetting(String source) {
        super(source);
    }

    public void parse(String text) {
        setPattern(text);
    }

    public String getText() {
        return getNormalized();
    }

    public String getValue() {
        return getNormalized();
    }

    public boolean matches(String fileName) {
        return matchesMasks(fileName);
    }

    // the file chooser's name for the mask text
    public String getPattern() {
        return getNormalized();
    }
}
