/*
 * 001's name for the bounded text option; the option itself is watermark.LabelText, and these are the member names
 * that 001's callers use for it.
 */
package com.lannefen.uploader.view;

import com.lannefen.uploader.watermark.LabelText;

public class ColumnSetting extends LabelText {
    public ColumnSetting(String defaultText, int minLen, int maxLen) {
        super(defaultText, minLen, maxLen);
    }

    public ColumnSetting(String defaultText, int minLen, int maxLen, boolean convertNullToEmpty) {
        super(defaultText, minLen, maxLen, convertNullToEmpty);
    }

    public final void parse(String text) {
        setValue(text);
    }

    public final String getText() {
        return getValue();
    }

    public final String getString() {
        return getValue();
    }

    /** The text, as the list panes read it. */
    public final String resolve() {
        return getValue();
    }

    // the folder pane header's names: the text and the text it falls back on
    public final String get() {
        return getValue();
    }

    public final String getDefault() {
        return getDefaultValue();
    }
}
