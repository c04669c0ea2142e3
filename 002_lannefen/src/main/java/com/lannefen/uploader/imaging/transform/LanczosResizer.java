/*
 * Downscales a stripe-fed image with a Lanczos filter in two passes. onImageInfo precomputes one
 * horizontal weight array per destination column and the vertical filter size. onRaster filters
 * each incoming source row horizontally into a ring of vFilterSize rows. Whenever the ring holds a
 * full vertical window, it computes vertical weights, blends the window into one destination row,
 * clamps samples to 0..255 and stores the row in the shared buffer, flushing full batches
 * downstream. The horizontal stepping in onRaster must match the stepping used to build hWeights,
 * because each weight array is exactly as long as its window.
 */
package com.lannefen.uploader.imaging.transform;

import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.imaging.pipeline.ImageInfo;

import java.awt.image.WritableRaster;

public final class LanczosResizer extends AbstractResizer
{
    // Number of the supporting parts to the left and to the right from the center.
    private final static int SUPPORTING_PARTS = 3;
    
    /**
     * Arguments closer to 0 than this are treated as exactly 0, where sin(x)/x would divide by
     * zero.
     */
    private final static double ZERO_VALUE = 1.0e-10;
    
    // Ring of horizontally resized rows waiting for vertical filtering.
    private int[][] ringBuffer;
    /**
     * Slot that the next horizontally filtered row is written to; it wraps at ringBuffer.length.
     */
    private int ringIndex;
    /**
     * Filtered rows in the ring that belong to the current vertical window; a destination row is
     * produced when this count reaches vWinLen.
     */
    private int pendingRows;
    
    // Number of bands in the image.
    private int bands;
    
    private int[] inBuf;      // Input buffer.
    private int[] outBuf;     // Buffer for the vertically filtered row.
    /**
     * One float per band, summing weighted samples for a single destination pixel in both passes.
     */
    private float[] accum;    // will be used as accumulator.
    
    // Variables which describe horizontal resizing parameters.
    private double scaleStep;
    /**
     * Fractional source column for the current destination column; srcCenter is this value rounded
     * to the nearest column.
     */
    private double srcPos;
    private int srcCenter;
    private int filterSize;
    private int filterRadius;
    /**
     * One normalized weight array per destination column, each winLen entries long and starting at
     * source column winStart.
     */
    private float[][] hWeights;
    private int winStart;
    private int winLen;
    
    // Variables which describe vertical resizing parameters.
    private double vScaleStep;
    /**
     * Fractional source row for the next destination row; vSrcCenter and the vWin fields describe
     * its clipped window of source rows.
     */
    private double vSrcPos;
    private int vSrcCenter;
    private int vFilterSize;
    private float[] vWeights;
    private int vWinStart;
    private int vWinEnd;
    private int vWinLen;
    private double vInvStep;
    
    
    /**
     * @param dstWidth - Destination area width.
     * @param dstHeight - Destination area height.
    */
    public LanczosResizer(int dstWidth, int dstHeight)
    {
        super(dstWidth, dstHeight);
    }


    @Override
    public final void onImageInfo(ImageInfo meta)
    {
        super.onImageInfo(meta);

        srcRowsConsumed = dstRowsDone = 0;
        pendingRows = 0;
        
        ringIndex = 0;

        // Computing parameters for horizontal resizing.
        {
            double scaleX = computeScale(srcWidth, dstWidth);
            
            // The filter width is odd, about 6*scale+1 source pixels, and capped by half the
            // source width. With scaleX near 2.002, (int)(7.006) = 7, so filterSize = 2*7-1 = 13
            // and filterRadius is 6.
            filterSize = 2*Math.min(srcWidth/2, (int)(scaleX*SUPPORTING_PARTS + 1)) - 1;
            filterRadius = filterSize / 2;

            scaleStep = scaleX;
            srcPos = 0;
            srcCenter = 0;
            updateHorizontalWindow();
            
            // Turns a source-pixel distance into the lanczos argument; lanczos multiplies by 2π,
            // so a distance of scaleX source pixels becomes π, a zero of the sinc factor.
            double step = scaleX > 0 ? 0.5/scaleX : 0;
            hWeights = new float[dstWidth][];
            
            for (int dstCol = 0; dstCol < dstWidth; dstCol++)
            {
                // Together with valCorr this gives x = (winStart - srcPos)*step: the scaled
                // distance from the first column in the window to the exact source position,
                // whether or not the window was clipped at column 0.
                double x = srcCenter - srcPos;
                
                x = (x - filterRadius) * step;
                double valCorr = (winStart - (srcCenter - filterRadius)) * step;
                x += valCorr;
                
                hWeights[dstCol] = new float[winLen];
                
                double rowSum = 0.0;
                for (int j = 0; j < winLen; j++)
                {
                    hWeights[dstCol][j] = lanczos(x);
                    rowSum += hWeights[dstCol][j];
                    x += step;
                }
                
                // Dividing by the sum makes the weights add up to 1, so flat areas keep their
                // value even where the window is clipped at an image edge.
                for (int j = 0; j < hWeights[dstCol].length; j++)
                {
                    hWeights[dstCol][j] = (float)(hWeights[dstCol][j] / rowSum);
                }
                
                // Advances exactly as onRaster does, so winStart and winLen here match the window
                // that this weight array is later used with.
                srcPos += scaleStep;
                srcCenter = (int)(srcPos + 0.5);
                updateHorizontalWindow();
            }
        }
        
        
        // Computing parameters for vertical resizing.
        {
            double scaleY = computeScale(srcHeight, dstHeight);
            
            // Sized like the horizontal filter but never below 1; a single-row source would
            // otherwise give -1, leaving the ring and vWeights empty.
            vFilterSize = Math.max(1, 2*Math.min(srcHeight/2, (int)(scaleY*SUPPORTING_PARTS + 1)) - 1);

            vScaleStep = scaleY;
            vSrcPos = 0;
            vSrcCenter = 0;
            updateVerticalWindow();
            
            // Same scaling as step in the horizontal pass, but for source rows.
            vInvStep = scaleY > 0 ? 0.5/scaleY : 0;
            // Vertical weights are recomputed for each destination row in onRaster, so one array
            // is reused.
            vWeights = new float[vFilterSize];
        }
    }

    
    private final void updateHorizontalWindow()
    {
        // Clips the window to real columns: with filterRadius 6 and srcCenter 2, winStart is 0 and
        // winLen is 9 instead of 13.
        winStart = Math.max(0, srcCenter - filterRadius);
        winLen = Math.min(srcWidth - 1, srcCenter + filterRadius) - winStart + 1;
    }
    
    
    private final void updateVerticalWindow()
    {
        // Clips the vertical window to real rows in the same way, so vWinLen can be shorter than
        // vFilterSize near the top and bottom.
        vWinStart = Math.max(0, vSrcCenter - vFilterSize/2);
        vWinEnd = Math.min(srcHeight - 1, vSrcCenter + vFilterSize/2);
        vWinLen = vWinEnd - vWinStart + 1;
    }

    @Override
    public final void onRaster(WritableRaster src)
    {
        validateState();
        validateStripe(src);
        
        // Runs on the first stripe after onImageInfo. The band count comes from that stripe, and
        // the ring gets one row per vertical tap.
        if (buffer == null)
        {
            bands = src.getNumBands();
            inBuf = new int[srcWidth*bands];
            outBuf = new int[dstWidth*bands];
            accum = new float[bands];
            pendingRows = 0;
            
            ringBuffer = new int[vFilterSize][dstWidth*bands];
            
            allocateBuffer(src);
        }
        
        try
        {
            for (int row = 0; row < src.getHeight(); row++)
            {
                // Samples are pixel-interleaved, so sample b of column c sits at inBuf[c*bands +
                // b].
                src.getPixels(0, row, srcWidth, 1, inBuf);

                // Takes a slot and advances; with vFilterSize slots, the last vFilterSize filtered
                // rows, enough for any window, stay intact.
                int[] ringRow = ringBuffer[ringIndex];
                ringIndex = (ringIndex + 1) % ringBuffer.length;
                
                {
                    int bufStart = 0;
                    // Every row restarts the horizontal stepping at column 0, reproducing the
                    // windows that hWeights was built for.
                    srcPos = 0;
                    srcCenter = 0;
                    updateHorizontalWindow();
                    
                    float[] rgb = accum;
                    int rgbCnt = rgb.length;

                    // Three and four bands have unrolled loops; the default case does the same
                    // work for any band count.
                    switch (rgbCnt)
                    {
                        case 3:
                        {
                            for (int dstCol = 0; dstCol < dstWidth; dstCol++)
                            {
                                rgb[0] = 0;
                                rgb[1] = 0;
                                rgb[2] = 0;
    
                                // j points at the first sample of the first window column. The
                                // loop header's j++ plus the two inside move j by one whole pixel
                                // per tap.
                                int j = winStart * rgbCnt;
                                float[] weights = hWeights[dstCol];
                                
                                // Computing weighted result
                                for (int k = 0; k < winLen; j++, k++)
                                {
                                    float w = weights[k];
                                    rgb[0] += w*inBuf[j];
                                    j++;
                                    rgb[1] += w*inBuf[j];
                                    j++;
                                    rgb[2] += w*inBuf[j];
                                }
                                
                                // Horizontal results are rounded but not clamped, so negative
                                // lobes can leave values below 0 or above 255 in the ring until
                                // the vertical pass.
                                ringRow[bufStart++] = (int)(rgb[0] + 0.5f);
                                ringRow[bufStart++] = (int)(rgb[1] + 0.5f);
                                ringRow[bufStart++] = (int)(rgb[2] + 0.5f);
                                
                                srcPos += scaleStep;
                                srcCenter = (int)(srcPos + 0.5);
                                winStart = Math.max(0, srcCenter - filterRadius);
                                winLen = Math.min(srcWidth - 1, srcCenter + filterRadius) - winStart + 1;
    
                            }
                            break;
                        }
                        
                        case 4:
                        {
                            for (int dstCol = 0; dstCol < dstWidth; dstCol++)
                            {
                                rgb[0] = 0;
                                rgb[1] = 0;
                                rgb[2] = 0;
                                rgb[3] = 0;
    
                                // Equals winStart*4, the first sample of the window's first pixel.
                                int j = winStart << 2;
                                float[] weights = hWeights[dstCol];
                                
                                // Computing weighted result
                                for (int k = 0; k < winLen; j++, k++)
                                {
                                    float w = weights[k];
                                    rgb[0] += w*inBuf[j];
                                    j++;
                                    rgb[1] += w*inBuf[j];
                                    j++;
                                    rgb[2] += w*inBuf[j];
                                    j++;
                                    rgb[3] += w*inBuf[j];
                                }
                                
                                ringRow[bufStart++] = (int)(rgb[0] + 0.5f);
                                ringRow[bufStart++] = (int)(rgb[1] + 0.5f);
                                ringRow[bufStart++] = (int)(rgb[2] + 0.5f);
                                ringRow[bufStart++] = (int)(rgb[3] + 0.5f);
                                
                                srcPos += scaleStep;
                                srcCenter = (int)(srcPos + 0.5);
                                winStart = Math.max(0, srcCenter - filterRadius);
                                winLen = Math.min(srcWidth - 1, srcCenter + filterRadius) - winStart + 1;
    
                            }
                            break;
                        }
                        
                        default:
                        {
                            for (int dstCol = 0; dstCol < dstWidth; dstCol++)
                            {
                                for (int i = 0; i < rgbCnt; i++)
                                {
                                    rgb[i] = 0;
                                }
                                
                                int j = winStart * rgbCnt;
                                float[] weights = hWeights[dstCol];
                                
                                // Computing weighted result
                                for (int k = 0; k < winLen; k++)
                                {
                                    float w = weights[k];
                                
                                    for (int i = 0; i < rgbCnt; i++)
                                    {
                                        rgb[i] += w*inBuf[j];
                                        j++;
                                    }
                                }
                                
                                for (int i = 0; i < rgbCnt; i++)
                                {
                                    ringRow[bufStart++] = (int)(rgb[i] + 0.5f);
                                }
                                
                                srcPos += scaleStep;
                                srcCenter = (int)(srcPos + 0.5);
                                winStart = Math.max(0, srcCenter - filterRadius);
                                winLen = Math.min(srcWidth - 1, srcCenter + filterRadius) - winStart + 1;
    
                            }
                            break;
                        }
                    }
                    
                }
                
                // One more filtered row is now available for the current vertical window.
                pendingRows++;
                
                // Checking if we are ready to do vertical resizing.
                while (pendingRows == vWinLen && dstRowsDone < dstHeight)
                {
                    // As in the horizontal pass, x ends up as (vWinStart - vSrcPos)*vInvStep, the
                    // scaled distance from the window's first row to the exact source row.
                    double x = vSrcCenter - vSrcPos;
                    
                    x = (x - vFilterSize/2) * vInvStep;
                    double valCorr = (vWinStart - (vSrcCenter - vFilterSize/2)) * vInvStep;
                    x += valCorr;
                    
                    double rowSum = 0.0;
                    for (int j = 0; j < vWinLen; j++)
                    {
                        vWeights[j] = lanczos(x);
                        rowSum += vWeights[j];
                        x += vInvStep;
                    }
                    
                    // Normalizing makes the first vWinLen weights, the only ones read below, add
                    // up to 1.
                    for (int j = 0; j < vWeights.length; j++)
                    {
                        vWeights[j] = (float)(vWeights[j] / rowSum);
                    }

                    // The window's rows are the last vWinLen written, so its oldest row sits
                    // vWinLen slots behind ringIndex: with 13 slots, ringIndex 2 and vWinLen 13,
                    // ringStart is 2.
                    int ringStart = ringIndex;
                    ringStart -= vWinLen;
                    if (ringStart < 0) ringStart += vFilterSize;
                        
                    // Resizing vertically (vWeights has been computed).
                    
                    int bufStart = 0;
                    int[] row0 = outBuf;
                    float[] rgb = accum;

                    for (int dstCol = 0; dstCol < dstWidth; dstCol++)
                    {
                        for (int i = 0; i < bands; i++)
                        {
                            rgb[i] = 0;
                        }
                            
                        for (int k = 0; k < vWinLen; k++)
                        {
                            float w = vWeights[k];
                            int[] ringLine = ringBuffer[(ringStart + k) % ringBuffer.length];
                            int start = bufStart;
                            
                            for (int i = 0; i < bands; i++)
                            {
                                rgb[i] += w*ringLine[start];
                                start++;
                            }
                        }
                                    
                        for (int i = 0; i < bands; i++)
                        {
                            // Clamping happens only here, so output samples are kept in the 8-bit
                            // range 0..255.
                            int clr = (int)(rgb[i] + 0.5);
                            if (clr < 0) clr = 0;
                            if (clr > 255) clr = 255;
                            row0[bufStart] = clr;
                            bufStart++;
                        }
                    }
                    
                    // Writes into the current batch at the row's position modulo bufferRows.
                    buffer.setPixels(0, dstRowsDone % bufferRows, dstWidth, 1, row0);
                    dstRowsDone++;
                    
                    int prevWinStart = vWinStart;
                    int prevWinEnd = vWinEnd;
                    int windowShift = 0;
                    
                    // Moves to the source position and window of the next destination row.
                    vSrcPos += vScaleStep;
                    vSrcCenter = (int)(vSrcPos + 0.5);
                    updateVerticalWindow();
                    
                    if (prevWinEnd < vWinStart)
                    {
                        // Without overlap, no rows in the ring are reused.
                        pendingRows = 0;
                    }
                    else if (prevWinEnd > vWinEnd)
                    {                            
                        // A window end that moved backwards would need rows already dropped from
                        // the count.
                        throw new RuntimeException("Internal error. Unexpected filter window position.");
                    }
                    else
                    {
                        // Rows that left the window at the top are dropped from the count, and
                        // those still inside are kept. If vWinStart moves from 10 to 12 with
                        // pendingRows 13, pendingRows becomes 11. If the new window is already
                        // complete, the while loop emits another destination row from the same
                        // rows.
                        windowShift = vWinStart - prevWinStart;
                        pendingRows -= windowShift;
                    }
                    
                    if (dstRowsDone % bufferRows == 0 || dstRowsDone == dstHeight) // If the buffer was full.
                    {
                        CommonUtils.checkInterrupted();
                        
                        // flush output                    
                        flushOutput();
                        // Sizes the next batch, which is shorter when fewer than bufferRows
                        // destination rows remain.
                        allocateBuffer(src);
                    }
                }

                
                
                // Counted for validateStripe's size check on later stripes.
                srcRowsConsumed++;
            }
        }
        catch (RuntimeException e)
        {
            // Runtime exceptions pass through as they are instead of being wrapped by the catch
            // below.
            throw e;
        }
        catch (Exception e)
        {
            // An InterruptedException can arrive here undeclared; it is passed on unchanged.
            if (e instanceof InterruptedException)
            {
                // rethrowUnchecked never returns; the throw only satisfies the compiler's flow
                // analysis.
                throw rethrowUnchecked(e);
            }
            throw new RuntimeException(e);
        }
    }
    
    // Lanczos kernel
    private static float lanczos(double x)
    {
        double ret;

        if (x <= ZERO_VALUE && x >= -ZERO_VALUE)
        {
            return 1.0f;
        }
        
        // Beyond ±3 the kernel is forced to 0.
        if ((x <= -SUPPORTING_PARTS) || (x >= SUPPORTING_PARTS))
        {
            return 0.0f;
        }
        
        // Computes sinc(2x)·sinc(2x/3) with sinc(t) = sin(πt)/(πt). The second factor is the
        // window, which first reaches zero at x = 1.5, about filterRadius source pixels from the
        // center.
        x = x*2.0*Math.PI;
        ret = Math.sin(x)/x;

        x /= (double)SUPPORTING_PARTS;
        ret *= Math.sin(x)/x;
        return (float)ret;
    }
    
    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
    {
        // T is inferred as an unchecked type at the call site and the cast is erased, so any
        // Throwable, checked or not, is thrown unchanged without a throws clause.
        throw (T) thrown;
    }
}
