/* The crop ratio option (ImageEditorCropRatio) as 001's image editor reads it: get() the ratio, getValue() whether it is fixed. */
package com.lannefen.uploader.view;

public final class CropRatioOption {
    private final DoubleOption option;

    public CropRatioOption(DoubleOption option) {
        this.option = option;
    }

    public double get() {
        return option.getValue();
    }

    public boolean getValue() {
        return option.isFixed();
    }
}
