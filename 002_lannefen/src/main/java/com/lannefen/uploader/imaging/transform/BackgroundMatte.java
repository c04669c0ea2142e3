/*
 * Flattens streamed image stripes that carry alpha onto a solid matte color. onImageInfo must run
 * first: it stores the source description and arms a header that emit sends once, with hasAlpha
 * cleared, just before the first stripe. When the description has no alpha, stripes pass through
 * unchanged. Otherwise each stripe is blended into a reused three-band byte raster, and consumers
 * must finish with that raster before the next stripe overwrites it.
 */
package com.lannefen.uploader.imaging.transform;

import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.imaging.pipeline.ImageConsumer;
import com.lannefen.uploader.imaging.pipeline.ImageInfo;
import com.lannefen.uploader.imaging.pipeline.ImagePipeline;

import java.awt.Color;
import java.awt.image.DataBuffer;
import java.awt.image.PixelInterleavedSampleModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * This class applies specified background matte color to the
 * image by blending pixel values according to the alpha channel.
 * If the image has not alpha channel, then it is sent to the
 * consumers without any changes.
 */
public final class BackgroundMatte extends ImagePipeline implements ImageConsumer {
    private Color matteColor;
    /**
     * Set by onImageInfo and cleared by emit, so the derived header goes out once per image and
     * ahead of its first stripe.
     */
    private boolean pendingInit;
    private ImageInfo sourceInfo;
    private WritableRaster matteRaster;

    /**
     * Initializes new instance of the {@link BackgroundMatte}
     * class with the specified matte color.
     * @param matteColor The matte color.
     */
    public BackgroundMatte(Color matteColor) {
        this.matteColor = matteColor;
    }

    public final void onImageInfo(ImageInfo info) {
        pendingInit = true;
        sourceInfo = info;
    }

    public final void onRaster(WritableRaster raster) {
        if (raster == null)
            throw new RuntimeException("null argument!");

        if (raster.getWidth() != sourceInfo.width)
            throw new RuntimeException("invalid argument value - stripe width differs from width of the source image.");

        if (!sourceInfo.hasAlpha) {
            emit(raster);
            return;
        }

        blendWithMatte(raster);
        CommonUtils.checkInterrupted();
        emit(matteRaster);
    }

    private void blendWithMatte(WritableRaster stripe) {
        int matteColorBand, alphaBand, y, x;
        float alphaFactor;

        // The output raster is rebuilt only when the stripe size changes; otherwise the previous
        // one is overwritten in place.
        if (matteRaster == null || matteRaster.getWidth() != stripe.getWidth() || matteRaster.getHeight() != stripe.getHeight()) {
            alphaBand = stripe.getNumBands() - 1;
            int w = stripe.getWidth();
            int h = stripe.getHeight();

            int[] bandOffsets = new int[]{0, 1, 2};
            // The raster has three interleaved byte bands with a pixel stride of numBands - 1, so
            // a four-band RGBA stripe yields a packed RGB raster.
            matteRaster = Raster.createWritableRaster(new PixelInterleavedSampleModel(DataBuffer.TYPE_BYTE, w, h, alphaBand, w * alphaBand, bandOffsets), null);
        }

        // From here alphaBand is 3. That is the output band count and also the index of the alpha
        // sample in a four-band stripe.
        alphaBand = matteRaster.getNumBands();

        for (y = stripe.getMinY(); y < stripe.getMinY() + stripe.getHeight(); y++)
            for (x = stripe.getMinX(); x < stripe.getMinX() + stripe.getWidth(); x++) {
                alphaFactor = stripe.getSample(x, y, alphaBand) / 255f;

                for (matteColorBand = 0; matteColorBand < alphaBand; matteColorBand++) {
                    // Shifts of 16, 8 and 0 pick red, green and blue out of the packed color for
                    // bands 0, 1 and 2.
                    float mc = matteColor.getRGB() >> (16 - (matteColorBand << 3)) & 0xff;
                    float p = stripe.getSample(x, y, matteColorBand);
                    // This is a linear blend, and the cast truncates it. For p = 200 over a white
                    // matte with alpha 128: 200 × 0.502 + 255 × 0.498 ≈ 227.4, stored as 227.
                    // Alpha 255 keeps p, and alpha 0 gives the matte value.
                    float c = p * alphaFactor + mc * (1 - alphaFactor);

                    matteRaster.setSample(x, y, matteColorBand, (int)c);
                }
            }
    }

    private void emit(WritableRaster stripe) {
        if (pendingInit) {
            pendingInit = false;
            ImageInfo info = new ImageInfo();
            info.width = sourceInfo.width;
            info.height = sourceInfo.height;
            info.hasAlpha = false;
            info.iccProfile = sourceInfo.iccProfile;
            info.colorSpace = sourceInfo.colorSpace;

            for (ImageConsumer consumer : getConsumers())
                consumer.onImageInfo(info);
        }

        for (ImageConsumer consumer : getConsumers())
            consumer.onRaster(stripe);
    }
}
