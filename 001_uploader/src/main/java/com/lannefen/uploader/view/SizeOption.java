/*
 * One entry of the QualityMeterFormats setting: a name, the width and height it needs and the largest scale at which
 * an image still meets them.
 */
package com.lannefen.uploader.view;

public class SizeOption {
    public final String name;

    public final int width;

    public final int height;

    public final float maxScale;

    public SizeOption(String name, int width, int height, float maxScale) {
        this.name = name;
        this.width = width;
        this.height = height;
        this.maxScale = maxScale;
    }
}
