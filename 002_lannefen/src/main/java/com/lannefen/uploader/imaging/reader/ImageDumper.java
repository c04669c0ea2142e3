/*
 * Assembles the stripes a pipeline delivers into one full-size raster and turns it into a
 * BufferedImage. A pass starts with onImageInfo, which records the target size and clears earlier
 * state, then takes onRaster calls top to bottom and ends with toImage. A stripe as tall as the
 * whole image is kept as it is. Shorter stripes are copied into a raster allocated on the first
 * stripe, at a row offset that grows with each one.
 */
package com.lannefen.uploader.imaging.reader;

import com.lannefen.uploader.imaging.pipeline.ImageConsumer;
import com.lannefen.uploader.imaging.pipeline.ImageInfo;

import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;

public final class ImageDumper implements ImageConsumer {	
    private WritableRaster raster;
    private ImageInfo info;
    private int rowOffset;

    public BufferedImage toImage() {
        // This needs onRaster to have been called since the last onImageInfo, or raster is null;
        // setData copies the collected samples into the new image's own raster.
        BufferedImage bufferedImage = new BufferedImage(this.raster.getWidth(), this.raster.getHeight(), this.info.hasAlpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        bufferedImage.setData(this.raster);
        return bufferedImage;
    }

    public void release() {
        this.raster = null;
        this.info = null;
    }

    public void onImageInfo(ImageInfo info) {
        this.info = info;
        this.raster = null;
        this.rowOffset = 0;
    }

    public void onRaster(WritableRaster raster) {
        if (this.info == null) {
            throw new RuntimeException("Invalid internal state. ImageDumper object is used without initialization.");
        } else {
            if (raster == null) {
                throw new RuntimeException("null argument!");
            }

            // Example: for height 100 and stripes of 40, 40 and 20 rows, the offsets are 0, 40 and
            // 80; a fourth stripe would throw here.
            if (raster.getHeight() + this.rowOffset > this.info.height) {
                throw new RuntimeException("invalid argument value - stripe is too large.");
            }

            if (raster.getWidth() != this.info.width) {
                throw new RuntimeException("invalid argument value - stripe width differs from width of the source image.");
            }

            // A full-height stripe is kept by reference, not copied.
            if (raster.getHeight() == this.info.height) {
                this.raster = raster;
            } else {
                // The first partial stripe allocates a full-size raster with the stripe's own
                // layout.
                if (this.raster == null) {
                    this.rowOffset = 0;
                    this.raster = raster.createCompatibleWritableRaster(info.width, info.height);
                }

                this.raster.setRect(0, this.rowOffset, raster);
                this.rowOffset += raster.getHeight();
            }
        }
    }
}
