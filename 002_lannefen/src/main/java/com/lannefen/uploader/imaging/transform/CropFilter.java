/*
 * Cuts a rectangle out of an image delivered as row stripes and forwards the result as new
 * stripes. onImageInfo checks that the rectangle lies inside the image and resets the counters.
 * When the rectangle covers the whole image, stripes are forwarded unchanged. Otherwise the
 * overlapping rows of each stripe are copied into a buffer sized by the first stripe. emit sends
 * that buffer when it is full or when the last cropped row arrives, preceded once by a header
 * carrying the crop size.
 */
package com.lannefen.uploader.imaging.transform;

import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.imaging.pipeline.ImageConsumer;
import com.lannefen.uploader.imaging.pipeline.ImageInfo;
import com.lannefen.uploader.imaging.pipeline.ImagePipeline;

import java.awt.Rectangle;
import java.awt.image.WritableRaster;

/**
 * Provides functionality to crop images.
 */
public final class CropFilter extends ImagePipeline implements ImageConsumer {
    /**
     * Rows per output stripe, fixed by the first stripe that needs a buffer; -1 means it has not
     * been chosen yet.
     */
    private int bufferRows;

    private ImageInfo info;

    private boolean needsHeader;
    private boolean fullImage;

    private Rectangle cropBounds;
    private WritableRaster cropBuffer;

    private int rowsSeen, rowsCropped;

    /**
     * Initializes new instance of the {@link CropFilter}
     * class with the specified crop bounds.
     * @param cropBounds Crop bounds
     */
    public CropFilter(Rectangle cropBounds) {
        this.cropBounds = cropBounds;
        this.bufferRows = -1;
        this.info = null;
    }

    public final Rectangle getCropBounds() {
        // Returns a copy, so callers cannot change the bounds the filter uses.
        return new Rectangle(cropBounds);
    }

    public final void onImageInfo(ImageInfo info) {
        if (!new Rectangle(info.width, info.height).contains(cropBounds))
            throw new RuntimeException("Incorrect internal state. Crop bounds should be inside image bounds.");

        this.info = info;
        rowsSeen = 0;
        rowsCropped = 0;
        this.cropBuffer = null;
        this.needsHeader = true;
        this.fullImage = cropBounds.equals(new Rectangle(this.info.width, this.info.height));
    }

    public final void onRaster(WritableRaster raster) {
        int currOutputRowIndex;

        if (info == null)
            throw new RuntimeException("Invalid internal state. Rotator object is used without initialization.");

        if (raster == null)
            throw new RuntimeException("null argument!");

        if (raster.getHeight() + rowsSeen > info.height)
            throw new RuntimeException("invalid argument value - stripe is too large.");

        if (raster.getWidth() != info.width)
            throw new RuntimeException("invalid argument value - stripe width differs from width of the source image.");

        if (fullImage)
            emit(raster);
        else {
            if (cropBuffer == null)
                allocateBuffer(raster);

            // Row indices are stripe-local and start at 0. Example: crop y = 10, height 25, with
            // 16-row stripes. The filter copies rows 10–15 of the first stripe, all 16 rows of the
            // second, and rows 0–2 of the third.
            if (cropBounds.y < rowsSeen + raster.getHeight() && cropBounds.y + cropBounds.height > rowsSeen) {
                int firstOutputRowIndex = Math.max(0, cropBounds.y - rowsSeen);
                int lastOutputRowIndex = Math.min(raster.getHeight(), cropBounds.y + cropBounds.height - rowsSeen);
                int w = cropBounds.width;
                int h = 1;

                Object data = null;

                for (currOutputRowIndex = firstOutputRowIndex; currOutputRowIndex < lastOutputRowIndex; currOutputRowIndex++) {
                    CommonUtils.checkInterrupted();
                    data = raster.getDataElements(cropBounds.x, currOutputRowIndex, w, h, data);
                    cropBuffer.setDataElements(0, rowsCropped % bufferRows, w, h, data);

                    rowsCropped++;
                    // In that example bufferRows is 16. The buffer is sent after 16 rows and then
                    // reallocated for the 9 remaining rows, so the final stripe is exactly as tall
                    // as what is left.
                    if (rowsCropped % bufferRows == 0 || rowsCropped == cropBounds.height) {
                        emit(cropBuffer);
                        allocateBuffer(raster);
                    }
                }
            }
        }

        rowsSeen += raster.getHeight();
    }

    private void allocateBuffer(WritableRaster sampleImage) {
        if (bufferRows == -1) {
            if (rowsSeen != 0)
                throw new RuntimeException("Unexpected state - stripe size should be known at this moment.");

            this.bufferRows = Math.min(sampleImage.getHeight(), cropBounds.height);
        }

        // Once every crop row is copied, buffLength is 0 and the last buffer is left as it is. A
        // buffer of the same height is reused, so consumers receive the same raster object again.
        int buffLength = Math.min(bufferRows, cropBounds.height - rowsCropped);

        if (buffLength > 0)
            if (cropBuffer == null || cropBuffer.getHeight() != buffLength)
                cropBuffer = sampleImage.createCompatibleWritableRaster(cropBounds.width, buffLength);
    }

    private void emit(WritableRaster stripe) {
        if (needsHeader) {
            needsHeader = false;
            ImageInfo info = new ImageInfo();
            info.width = cropBounds.width;
            info.height = cropBounds.height;
            info.hasAlpha = this.info.hasAlpha;
            info.iccProfile = this.info.iccProfile;
            info.colorSpace = this.info.colorSpace;
            info.bitDepth = this.info.bitDepth;

            for (ImageConsumer consumer : getConsumers())
                consumer.onImageInfo(info);
        }

        for (ImageConsumer consumer : getConsumers())
            consumer.onRaster(stripe);
    }
}
