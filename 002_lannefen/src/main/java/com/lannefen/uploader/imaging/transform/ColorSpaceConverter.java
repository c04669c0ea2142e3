/*
 * Takes image stripes and, when an ICC profile is present and bitDepth equals 1, converts them to
 * sRGB through that profile; otherwise it normalizes their band layout. The result goes to every
 * consumer. onImageInfo must precede onRaster: it stores the description and resets the row count
 * that rejects stripes running past the image height. The first stripe triggers one header per
 * consumer. That header declares YCbCr, drops the ICC profile, and keeps width, height and
 * hasAlpha. Later stripes are forwarded without a header.
 */
package com.lannefen.uploader.imaging.transform;

import com.lannefen.uploader.filebrowser.AppLog;
import com.lannefen.uploader.imaging.ImageUtils;
import com.lannefen.uploader.imaging.pipeline.JpegColorSpace;
import com.lannefen.uploader.imaging.pipeline.ImageConsumer;
import com.lannefen.uploader.imaging.pipeline.ImageInfo;
import com.lannefen.uploader.imaging.pipeline.ImagePipeline;

import java.awt.RenderingHints;
import java.awt.color.ColorSpace;
import java.awt.color.ICC_ColorSpace;
import java.awt.color.ICC_Profile;
import java.awt.image.ColorConvertOp;
import java.awt.image.DataBuffer;
import java.awt.image.PixelInterleavedSampleModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * Converts an image represented by the
 * {@link java.awt.image.WritableRaster} object
 * from a specified color profile to sRGB color space
 * and announces it to the consumers as YCbCr.
 *
 * In case of failure during the conversion, a converter
 * passes on the source raster, reduced to three color
 * bands where needed.
 */
public final class ColorSpaceConverter extends ImagePipeline implements ImageConsumer {
    private ImageInfo info;
    /**
     * Counts the rows forwarded so far. A stripe that would push the total past info.height is
     * rejected before any work is done.
     */
    private int rowsWritten;
    private boolean needsHeader;

    public final void onImageInfo(ImageInfo info) {
        this.info = info;
        rowsWritten = 0;
        needsHeader = true;
    }

    public final void onRaster(WritableRaster raster) {
        if (info == null)
            throw new RuntimeException("Internal error! Object is used without initialization.");

        if (raster == null)
            throw new RuntimeException("null argument!");

        int newValue = rowsWritten + raster.getHeight();

        if (newValue > info.height)
            throw new RuntimeException("invalid argument value - stripe is too large.");

        if (raster.getWidth() != info.width)
            throw new RuntimeException("invalid argument value - stripe width differs from width of the source image.");

        WritableRaster inputRaster = convertColorSpace(raster, info.iccProfile, info.hasAlpha, info.bitDepth);
        AppLog.checkpoint();

        if (needsHeader) {
            for (ImageConsumer consumer : getConsumers()) {
                // source is read from the field before the local info declared on the next line
                // shadows it for the rest of the loop body.
                ImageInfo source = info;
                ImageInfo info = new ImageInfo();
                info.width = source.width;
                info.height = source.height;
                info.colorSpace = JpegColorSpace.YCbCr;
                info.hasAlpha = source.hasAlpha;
                info.iccProfile = null;

                consumer.onImageInfo(info);
            }

            needsHeader = false;
        }

        for (ImageConsumer consumer : getConsumers())
            consumer.onRaster(inputRaster);

        rowsWritten += inputRaster.getHeight();
    }

    /**
     * Ensures that the specified raster has 3 bands per pixel,
     * or 4 bands when {@code hasAlpha} is false.
     * @param raster An image raster.
     * @param hasAlpha
     *          true to convert a 4-band raster with
     *          {@link ImageUtils#flattenAlphaOnWhite};
     *          otherwise, a 4-band raster is returned unchanged.
     * @return An input raster with 3 or 4 bands per pixel.
     */
    private static WritableRaster ensureColorBands(WritableRaster raster, boolean hasAlpha) {
        // convertColorSpace passes its bandCountsEqual flag as hasAlpha. So a four-band raster
        // without alpha reaches the flatten branch here, and rasters whose band count is neither 3
        // nor 4 reach grayToRgb.
        if (raster.getNumBands() == 3 || (!hasAlpha && raster.getNumBands() == 4))
            return raster;

        WritableRaster inputRaster;
        int w = raster.getWidth();
        int h = raster.getHeight();
        int[] bandOffsets = new int[]{0, 1, 2};
        // The replacement always holds three interleaved byte samples per pixel, whatever the
        // source layout.
        PixelInterleavedSampleModel sampleModel = new PixelInterleavedSampleModel(DataBuffer.TYPE_BYTE, w, h, 3, w * 3, bandOffsets);
        inputRaster = Raster.createWritableRaster(sampleModel, null);

        if (hasAlpha)
            ImageUtils.flattenAlphaOnWhite(raster, inputRaster);
        else
            ImageUtils.grayToRgb(raster, inputRaster);

        return inputRaster;
    }

    private static WritableRaster convertColorSpace(WritableRaster raster, ICC_Profile iccProfile, boolean hasAlpha, int bitDepth) {
        // This flag is true only for four bands without alpha. isRGB then becomes true for three
        // bands, or for four bands whose fourth is alpha, and false for every other layout.
        boolean bandCountsEqual = (raster.getNumBands() == 4 && !hasAlpha);
        boolean isRGB = !bandCountsEqual;
        isRGB = (isRGB && raster.getNumBands() == 4) || raster.getNumBands() == 3;
        WritableRaster inputRaster;

        // Profile conversion runs only with a profile and bitDepth 1, and the destination gets the
        // three bands of sRGB. Without conversion, non-RGB layouts are reshaped by
        // ensureColorBands, and RGB layouts pass through as the same object.
        if (iccProfile != null && bitDepth == 1) {
            try {
                RenderingHints hints = new RenderingHints(
                    RenderingHints.KEY_COLOR_RENDERING,
                    RenderingHints.VALUE_COLOR_RENDER_SPEED
                );

                ColorSpace cs = ColorSpace.getInstance(ColorSpace.CS_sRGB);
                ColorConvertOp cco = new ColorConvertOp(
                    new ICC_ColorSpace(iccProfile),
                    cs,
                    hints
                );

                inputRaster = cco.createCompatibleDestRaster(raster);
                cco.filter(raster, inputRaster);

            } catch (RuntimeException e) {
                // If the op throws a RuntimeException, for example because the band count does not
                // fit the profile, three-band rasters and alpha-carrying four-band rasters are
                // kept as they are and the rest are reshaped.
                if (!bandCountsEqual && isRGB)
                    inputRaster = raster;
                else
                    inputRaster = ensureColorBands(raster, bandCountsEqual);
            }
        } else if (!isRGB)
            inputRaster = ensureColorBands(raster, bandCountsEqual);
        else
            inputRaster = raster;

        return inputRaster;
    }
}
