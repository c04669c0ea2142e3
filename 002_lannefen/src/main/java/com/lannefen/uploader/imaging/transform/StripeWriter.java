/*
 * Re-slices a stream of image stripes of any height into stripes of one fixed height, copying rows
 * into a reused buffer and handing each full buffer to the consumers. onImageInfo must come first
 * to reset the per-image state. onRaster then copies rows in, and flushStripe forwards the buffer,
 * sending the stored ImageInfo downstream only just before the first stripe. Only the last stripe
 * can be shorter, because each buffer is sized to the rows still left.
 */
package com.lannefen.uploader.imaging.transform;

import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.imaging.pipeline.ImageConsumer;
import com.lannefen.uploader.imaging.pipeline.ImageInfo;
import com.lannefen.uploader.imaging.pipeline.ImagePipeline;

import java.awt.image.WritableRaster;

/**
 * Transforms incoming stripes into stripes with given height. All
 * <code>StripeWriter</code>'s consumers must accept a stripe of any height from 0 to maximum height.
 */
public final class StripeWriter extends ImagePipeline implements ImageConsumer {
    private ImageInfo source;
    private int rowsEmitted;
    private boolean started;

    private WritableRaster stripeBuffer;
    private int bufferedRows;

    private int outputStripeHeight;
    /**
     * Set by onImageInfo so the header reaches consumers lazily, right before their first raster,
     * and only once per image.
     */
    private boolean startPending;

    /**
     * Constructor.
     *
     * @param outputStripeHeight Height of the outgoing stripes except of the last. Only the last
     *  stripe may be smaller.
     */
    public StripeWriter(int outputStripeHeight) {
        if (outputStripeHeight <= 0)
            throw new RuntimeException("Invalid argument value. outputStripeHeight cannot be less than 1.");
        this.outputStripeHeight = outputStripeHeight;
        this.source = null;
    }

    public final void onImageInfo(ImageInfo info) {
        source = info;
        rowsEmitted = 0;
        started = false;

        stripeBuffer = null;
        bufferedRows = 0;

        startPending = true;
    }

    public final void onRaster(WritableRaster stripe) {
        if (source == null)
            throw new RuntimeException("Internal error! Object is used without initialization.");
        if (stripe == null)
            throw new RuntimeException("null argument!");
        if (stripe.getHeight() + rowsEmitted > source.height)
            throw new RuntimeException("invalid argument value - stripe is too large.");
        if (stripe.getWidth() != source.width)
            throw new RuntimeException("invalid argument value - stripe width differs from width of the source image.");

        int srcOffset = 0;
        do {
            // The buffer height is the fixed height capped by the rows left: for a 10-row image
            // and height 4 the stripes are 4, 4, then 2.
            int outputStripeHeight = Math.min(this.outputStripeHeight,
                    (source.height - rowsEmitted));

            int srcCount = stripe.getHeight() - srcOffset;

            // The buffer is resized only when it is empty, so rows already buffered are never
            // dropped; in practice it is reallocated just for the shorter last stripe.
            if (bufferedRows == 0) {
                if (stripeBuffer == null || stripeBuffer.getHeight() != outputStripeHeight)
                    stripeBuffer = stripe.createCompatibleWritableRaster(stripe.getWidth(), outputStripeHeight);
            }

            int destCount = stripeBuffer.getHeight() - bufferedRows;
            int count = Math.min(destCount, srcCount);

            Object pixels = stripe.getDataElements(0, srcOffset, stripe.getWidth(), count, null);
            stripeBuffer.setDataElements(0, bufferedRows, stripe.getWidth(), count, pixels );

            bufferedRows += count;
            srcOffset += count;

            // A full buffer goes out, while a partial one waits for the next incoming stripe. With
            // incoming stripes of 3 rows and height 4, the second call copies 1 row, flushes, then
            // buffers the remaining 2.
            boolean flush = bufferedRows == stripeBuffer.getHeight();
            CommonUtils.checkInterrupted();
            if(flush) {
                flushStripe();
            }
        } while (srcOffset < stripe.getHeight());
    }

    private void flushStripe() {
        if (startPending) {
            for (ImageConsumer consumer: getConsumers())
                consumer.onImageInfo(source);
            startPending = false;
        }

        for (ImageConsumer consumer: getConsumers())
            consumer.onRaster(stripeBuffer);
        // Consumers receive the buffer itself, and the next stripe of the same height is written
        // into that same raster.
        bufferedRows = 0;
        rowsEmitted += stripeBuffer.getHeight();
    }
}
