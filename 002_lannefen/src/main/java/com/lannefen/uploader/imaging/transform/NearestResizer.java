/*
 * Downscales a stripe-fed image by copying one source pixel for each destination pixel, with no
 * blending. onImageInfo builds lookup tables from destination rows and columns to source rows and
 * columns. onRaster skips source rows until it reaches the one mapped to the next destination row,
 * copies the mapped pixels of that row into the shared buffer, and flushes full batches
 * downstream.
 */
package com.lannefen.uploader.imaging.transform;

import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.imaging.pipeline.ImageInfo;

import java.awt.image.WritableRaster;

public final class NearestResizer extends AbstractResizer
{
    private int[] srcRowMap;
    private int[] srcColMap;
    
    /**
     * @param dstWidth - Destination area width.
     * @param dstHeight - Destination area height.
    */
    public NearestResizer(int dstWidth, int dstHeight)
    {
        super(dstWidth, dstHeight);
    }
    
    
    
    @Override
    public final void onImageInfo(ImageInfo meta)
    {
        super.onImageInfo(meta);
        
        float hScale = (float)computeScale(srcWidth, dstWidth);
        float vScale = (float)computeScale(srcHeight, dstHeight);
        
        // Creating map of rows in srcArea to avoid of collisions, when one row in destination area
        // corresponds to few rows in source area or nothing.
        srcRowMap = new int[dstHeight];
        for (int dstRow = 0; dstRow < dstHeight; dstRow++)
        {
            // Truncates dstRow*scale: a 9-row source and a 5-row destination give scale 2 and
            // source rows 0, 2, 4, 6, 8. A scale of at least 1 keeps the mapped rows strictly
            // increasing, so each source row serves at most one destination row.
            srcRowMap[dstRow] = (int)(dstRow*vScale);
        }
        // The same for columns.
        srcColMap = new int[dstWidth];
        for (int dstCol = 0; dstCol < dstWidth; dstCol++)
        {
            srcColMap[dstCol] = (int)(dstCol*hScale);
        }
    }
    
    @Override
    public final void onRaster(WritableRaster src)
    {
        validateState();
        validateStripe(src);
        
        if (buffer == null)
        {
            allocateBuffer(src);
        }
        
        int numBands = src.getNumBands();
        int srcRow = 0;
        
        int[] row0 = new int[srcWidth * numBands];
        int[] row1 = new int[dstWidth * numBands];
        
        for (int row = 0; row < src.getHeight(); row++)
        {
            // Source rows after the last destination row are ignored.
            if (dstRowsDone >= dstHeight) break;
            
            srcRow = srcRowMap[dstRowsDone];
            
            // Source rows before the mapped one are only counted and skipped.
            if (srcRowsConsumed < srcRow)
            {
                srcRowsConsumed++;
                continue;
            }

            // A mapped row already passed cannot be revisited, so the counters and the map
            // disagree here.
            if (srcRowsConsumed > srcRow)
            {
                throw new RuntimeException("incorrent internal state. Scanlines indexing error.");
            }
            
            src.getPixels(0, row, srcWidth, 1, row0);
            buffer.getPixels(0, dstRowsDone%bufferRows, dstWidth, 1, row1);

            int offset0 = 0;
            int offset1 = 0;

            for (int dstCol = 0; dstCol < dstWidth; dstCol++)
            {
                // Copies all numBands samples of the chosen source pixel, while offset1 walks
                // through the destination row one sample at a time.
                offset0 = srcColMap[dstCol] * numBands;
                int end = srcColMap[dstCol] * numBands + numBands;
                
                for (int i = offset0; i < end; i++)
                {
                    row1[offset1] = row0[i];
                    offset1++;
                }
            }
            
            buffer.setPixels(0, dstRowsDone%bufferRows, dstWidth, 1, row1);
            
            srcRowsConsumed++;
            dstRowsDone++;
            
            if (dstRowsDone % bufferRows == 0 || dstRowsDone == dstHeight) // If the buffer was full.
            {
                CommonUtils.checkInterrupted();
                
                // flush output
                flushOutput();
                allocateBuffer(src);
            }
        }
    }
}
