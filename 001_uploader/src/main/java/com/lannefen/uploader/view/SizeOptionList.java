/* The quality meter formats as a list of SizeOption entries, as their setting parses them. */
package com.lannefen.uploader.view;

import java.util.List;

import com.lannefen.uploader.watermark.QualityMeterProperty;

public final class SizeOptionList {
    private final QualityMeterProperty setting;

    public SizeOptionList(QualityMeterProperty setting) {
        this.setting = setting;
    }

    public final List getValue() {
        return this.setting.getQualityMeterFormats();
    }
}
