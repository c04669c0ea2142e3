/*
 * 001's name for one converter of the upload (watermark.ImageItem): what each file becomes in the
 * POST, added by the page script with AddConverter(mode) and set with the setConverter* calls.
 * The settings below carry the names those calls use. They are ImageItem's own settings with
 * ImageItem's defaults: the constructor hands each one to the ImageItem field it stands for, so
 * both names read the same object.
 */
package com.lannefen.uploader.view;

import com.lannefen.uploader.util.ResampleQuality;
import com.lannefen.uploader.util.FitMode;
import com.lannefen.uploader.watermark.ImageItem;

import java.util.List;

public final class Converter extends ImageItem {
    public final BoolOption thumbnailKeepColorSpace = new BoolOption(true);
    public final EnumParser thumbnailFitMode = new EnumParser(FitMode.Fit);
    public final IntOption thumbnailWidth = new IntOption(96, 10, 50000, true, false);
    public final IntOption thumbnailHeight = new IntOption(96, 10, 50000, true, false);
    public final IntOption thumbnailJpegQuality = new IntOption(100, 0, 100, true, true);
    public final ColorOption thumbnailBgColor = new ColorOption(0xFFFFFF);
    public final BoolOption thumbnailCopyExif = new BoolOption(false);
    public final BoolOption thumbnailCompressOversizedOnly = new BoolOption(true);
    public final IntOption thumbnailResolution = new IntOption(0, 0, 10000, false, false);
    public final EnumParser thumbnailResizeQuality = new EnumParser(ResampleQuality.Medium);
    public final BoolOption thumbnailApplyCrop = new BoolOption(false);
    public final BoolOption thumbnailCopyIptc = new BoolOption(false);
    private final Watermark watermark = new Watermark();

    public Converter(String mode) {
        super(mode);
        keepAspect = thumbnailKeepColorSpace;
        resizeMode = thumbnailFitMode;
        widthLimit = thumbnailWidth;
        heightLimit = thumbnailHeight;
        quality = thumbnailJpegQuality;
        background = thumbnailBgColor;
        stripMetadata = thumbnailCopyExif;
        autoRotate = thumbnailCompressOversizedOnly;
        padding = thumbnailResolution;
        thumbnailMode = thumbnailResizeQuality;
        allowCrop = thumbnailApplyCrop;
        allowZoom = thumbnailCopyIptc;
    }

    /** The mode: file-name patterns, each with what it becomes (SourceFile, Thumbnail, Icon, Zip). */
    public void setMode(String mode) {
        setFilters(mode);
    }

    public String getMode() {
        return getFilters();
    }

    /** The hash algorithms of the converted file, separated by semicolons. */
    public void setHash(String algorithms) {
        setExtensions(algorithms);
    }

    public List getHashAlgorithms() {
        return getExtensions();
    }

    public Watermark getWatermark() {
        return watermark;
    }
}
