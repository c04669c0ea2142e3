/*
 * Shrinks an image by averaging factor × factor point samples per destination pixel as source
 * stripes stream in. onImageInfo must run first: it builds per-row and per-column counts of how
 * many samples land on each source index. onRaster adds each source row into a one-row accumulator
 * as often as its row count says, spreading columns the same way. After every factor sampled rows
 * it divides the sums, writes a destination row into the inherited buffer, and flushes the buffer
 * when it is full or at the last row.
 */
package com.lannefen.uploader.imaging.transform;

import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.imaging.pipeline.ImageInfo;

import java.awt.image.WritableRaster;

public final class Downscaler extends AbstractResizer {
    private final int factor;

    private int[] columnSpans, rowSpans;
    private int[] rowBuffer, accumulator;

    private int rowCounter;

    public Downscaler(int srcWidth, int srcHeight, int factor) {
        super(srcWidth, srcHeight);
        this.factor = factor;
    }

    @Override
    public final void onImageInfo(ImageInfo info) {
        super.onImageInfo(info);

        this.rowSpans = computeSpans(srcHeight, dstHeight);
        this.columnSpans = computeSpans(srcWidth, dstWidth);
    }

    // counts how many of the <factor> samples taken per destination index fall onto each source index
    private int[] computeSpans(int srcLength, int dstLength) {
        int[] lengthSpans;
        int startOffset;
        float span;
        float scale = (float)computeScale(srcLength, dstLength);
        // Samples for destination j start at j × scale and advance by scale / factor. Each is
        // rounded to the nearest source index and clamped to the last one. If computeScale returns
        // 3 for 6 → 2 with factor 2, samples fall at 0, 1.5, 3 and 4.5, which round to 0, 2, 3 and
        // 5. That gives counts [1, 0, 1, 1, 0, 1], so indices 1 and 4 are never read.
        float step = scale / factor;

        lengthSpans = new int[srcLength];

        for (int j = 0; j < dstLength; j++) {
            span = j * scale;

            for (int k = 0; k < factor; k++) {
                startOffset = Math.round(span);
                startOffset = Math.min(startOffset, lengthSpans.length - 1);

                lengthSpans[startOffset]++;
                span += step;
            }
        }

        return lengthSpans;
    }

    public final void onRaster(WritableRaster raster) {
        validateState();
        validateStripe(raster);

        if (buffer == null) {
            int bandCount = raster.getNumBands();
            // Both arrays are sized on the first stripe and use its band count for the rest of the
            // image.
            rowBuffer = new int[srcWidth * bandCount];
            accumulator = new int[dstWidth * bandCount];
            allocateBuffer(raster);
        }

        int y, dstRowOffset, x;
        int sourceRowIndex, sampleOffset, destinationRows, k;

        for (y = 0; y < raster.getHeight(); y++) {
            // A count of 0 skips the row; a count of 2 adds it twice.
            destinationRows = rowSpans[srcRowsConsumed++]; // number of sampled rows that fall onto this source row

            for (int factor_y = 0; factor_y < destinationRows; factor_y++) {
                raster.getPixels(0, y, srcWidth, 1, rowBuffer);

                int yOffset = 0;
                int dstOffset = 0;
                int bandCount = raster.getNumBands();
                int xShift = 0;

                // The 3- and 4-band branches are the general branch below with the band loop
                // unrolled.
                if (bandCount == 3) {
                    for (x = 0; x < srcWidth; x++) {
                        sampleOffset = columnSpans[x];

                        for (k = 0; k < sampleOffset; k++) {
                            sourceRowIndex = dstOffset;

                            accumulator[sourceRowIndex] += rowBuffer[yOffset];
                            accumulator[sourceRowIndex + 1] += rowBuffer[yOffset + 1];
                            accumulator[sourceRowIndex + 2] += rowBuffer[yOffset + 2];

                            xShift++;

                            // xShift counts the samples added to the current destination pixel;
                            // after factor of them, dstOffset moves on one pixel. The column
                            // counts sum to dstWidth × factor, so they fill exactly dstWidth
                            // pixels.
                            if (xShift == factor) {
                                xShift = 0;
                                dstOffset += 3;
                            }
                        }

                        yOffset += 3;
                    }
                } else if (bandCount == 4) {
                    for (x = 0; x < srcWidth; x++) {
                        sampleOffset = columnSpans[x];

                        for (k = 0; k < sampleOffset; k++) {
                            sourceRowIndex = dstOffset;

                            accumulator[sourceRowIndex] += rowBuffer[yOffset];
                            accumulator[sourceRowIndex + 1] += rowBuffer[yOffset + 1];
                            accumulator[sourceRowIndex + 2] += rowBuffer[yOffset + 2];
                            accumulator[sourceRowIndex + 3] += rowBuffer[yOffset + 3];

                            xShift++;

                            if (xShift == factor) {
                                xShift = 0;
                                dstOffset += 4;
                            }
                        }

                        yOffset += 4;
                    }
                } else
                    for (x = 0; x < srcWidth; x++) {
                        sampleOffset = columnSpans[x];

                        for (k = 0; k < sampleOffset; k++) {
                            sourceRowIndex = dstOffset;

                            for (dstRowOffset = 0; dstRowOffset < bandCount; dstRowOffset++)
                                accumulator[sourceRowIndex + dstRowOffset] += rowBuffer[yOffset + dstRowOffset];

                            xShift++;

                            if (xShift == factor) {
                                xShift = 0;
                                dstOffset += bandCount;
                            }
                        }

                        yOffset += bandCount;
                    }

                rowCounter++;
                if (rowCounter % factor == 0) { // after <factor> sampled rows, average the accumulator and write it as one destination row
                    // Each band sum holds factor² samples, and integer division truncates. With
                    // factor 2, the samples 10, 20, 30 and 41 give 101 / 4 = 25.
                    int divisor = factor * factor;

                    for (x = 0; x < accumulator.length; x++)
                        accumulator[x] /= divisor;

                    buffer.setPixels(0, dstRowsDone % bufferRows, dstWidth, 1, accumulator); //write accumlator content
                    dstRowsDone++;

                    // The buffer is flushed when its rows are filled or the last destination row
                    // is written. allocateBuffer is then given the buffer itself as the layout
                    // template.
                    if (dstRowsDone % bufferRows == 0 || dstRowsDone == dstHeight) {
                        CommonUtils.checkInterrupted();
                        flushOutput();
                        allocateBuffer(buffer);
                    }

                    // Clearing here keeps the sums of one destination row from leaking into the
                    // next.
                    for (x = 0; x < accumulator.length; x++)
                        accumulator[x] = 0;
                }
            }
        }
    }
}
