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

    // The names the thumbnail builder reads (same objects): the resolution is the output's dpi (0: the
    // source's), the color space switch keeps the pixels' color space, a source no larger than the
    // thumbnail is sent as it is when only oversized files are compressed.
    public final Typed<FitMode> fitMode = new Typed<>(thumbnailFitMode);
    public final BoolOption keepExif = thumbnailCopyExif;
    public final BoolOption keepIptc = thumbnailCopyIptc;
    public final IntOption watermarkSize = thumbnailResolution;
    public final BoolOption useCrop = thumbnailApplyCrop;
    public final IntOption width = thumbnailWidth;
    public final IntOption height = thumbnailHeight;
    public final Typed<ResampleQuality> resampleQuality = new Typed<>(thumbnailResizeQuality);
    public final BoolOption outputFormat = thumbnailKeepColorSpace;
    public final BoolOption reuseSource = thumbnailCompressOversizedOnly;

    /** What a file of this name becomes: the kinds of the mode's patterns that match it. */
    public List getFileName(String fileName) {
        return findRules(fileName);
    }

    /** An enum option read as its enum type. */
    public static final class Typed<E extends Enum> {
        private final EnumParser option;

        Typed(EnumParser option) {
            this.option = option;
        }

        @SuppressWarnings("unchecked")
        public E get() {
            return (E) option.get();
        }
    }
}
