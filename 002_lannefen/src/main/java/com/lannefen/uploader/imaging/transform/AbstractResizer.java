/*
 * Holds state and helpers shared by the resizers in the image pipeline, which receive an ImageInfo
 * and then horizontal stripes of the source, and send a smaller image downstream in batches of
 * rows. onImageInfo must come first and setBufferRows must be called before any stripe, or
 * validateState throws. Subclasses write rows into buffer at dstRowsDone % bufferRows, call
 * flushOutput when a batch fills, and then call allocateBuffer for the next batch.
 */
package com.lannefen.uploader.imaging.transform;

import com.lannefen.uploader.imaging.pipeline.ImageConsumer;
import com.lannefen.uploader.imaging.pipeline.ImageInfo;
import com.lannefen.uploader.imaging.pipeline.ImagePipeline;

import java.awt.image.WritableRaster;

public abstract class AbstractResizer extends ImagePipeline implements ImageConsumer
{
    protected int srcWidth, srcHeight, dstWidth, dstHeight;
    
    private ImageInfo sourceInfo;
    
    protected int dstRowsDone;
    protected int srcRowsConsumed;
    
    protected int bufferRows;
    
    protected WritableRaster buffer;
    
    private boolean metaChanged;
    
    protected AbstractResizer(int dstWidth, int dstHeight)
    {
        this.dstWidth = dstWidth;
        this.dstHeight = dstHeight;
        // -1 marks the batch size as unset.
        bufferRows = -1;
    }
    
    
    protected final void validateState()
    {
        if (srcWidth == -1 || srcHeight == -1 || bufferRows == -1 || sourceInfo == null)
        {
            throw new RuntimeException("Invalid internal state. Resizer object is used without initialization.");
        }
    }
    
    
    protected final void validateStripe(WritableRaster src)
    {
        if (src == null)
            throw new RuntimeException("null argument!");
        
        if (src.getHeight() + srcRowsConsumed > srcHeight)
        {
            throw new RuntimeException("invalid argument value - stripe is too large.");
        }
        
        if (src.getWidth() != srcWidth)
        {
            throw new RuntimeException("invalid argument value - stripe width differs from width of the source image.");
        }
    }
    
    
    public void onImageInfo(ImageInfo aSourceInfo)
    {
        // Only downscaling or keeping the same size is accepted.
        if (aSourceInfo.width < this.dstWidth || aSourceInfo.height < this.dstHeight)
            throw new RuntimeException("Upscaling is not supported. Source image dimensions cannot be smaller than destination dimensions.");
        
        srcRowsConsumed = dstRowsDone = 0;
        // A null buffer tells the subclass's onRaster that a new image starts.
        buffer = null;
        
        this.srcWidth = aSourceInfo.width;
        this.srcHeight = aSourceInfo.height;
        this.sourceInfo = aSourceInfo;
        
        metaChanged = true;
    }
    
    
    public final void setBufferRows(int value)
    {
        if (value <= 0)
            throw new RuntimeException("Invalid argument");
        
        bufferRows = value;
    }
    

    /**
     * Allocates a buffer, if necessray.
     * Do nothing, if a buffer isn't necessary.
     * @param src - raster the buffer is made compatible with.
     */
    protected final void allocateBuffer(WritableRaster src)
    {
        // Batches are bufferRows tall except the last: dstHeight 10 with bufferRows 4 gives
        // batches of 4, 4 and 2 rows. When all rows are done, height is 0 and buffer is kept.
        int height = Math.min(bufferRows, dstHeight - dstRowsDone);
        
        if (height > 0 && (buffer == null || buffer.getHeight() != height))
        {
            buffer = src.createCompatibleWritableRaster(dstWidth, height);
        }
    }
    
    
    protected final void flushOutput()
    {
        if (metaChanged)
        {
            // The destination ImageInfo goes out once per image, before its first batch.
            metaChanged = false;
            
            ImageInfo imgMeta = new ImageInfo();
            
            imgMeta.width = dstWidth;
            imgMeta.height = dstHeight;
            imgMeta.hasAlpha = sourceInfo.hasAlpha;
            imgMeta.iccProfile = sourceInfo.iccProfile;
            imgMeta.colorSpace = sourceInfo.colorSpace;
            
            for (ImageConsumer consumer : getConsumers())
            {
                consumer.onImageInfo(imgMeta);
            }
        }
        
        // The same raster is refilled for the next batch unless its height changes, so a consumer
        // that keeps it will see it overwritten.
        for (ImageConsumer consumer : getConsumers())
        {
            consumer.onRaster(buffer);
        }
    }
    
    
    protected static double computeScale(int srcDimension, int dstDimension)
    {
        if (srcDimension <= 0)
        {
            throw new RuntimeException("Invalid argument: srcDimension = " +  srcDimension);
        }
        
        if (dstDimension <= 0)
        {
            throw new RuntimeException("Invalid argument: dstDimension = " +  dstDimension);
        }
        
        double addition = 0;
        if (dstDimension == 1) addition = 0.5;

        // Maps the first and last source positions onto the first and last destination positions:
        // 1000 to 500 pixels gives 999/499, about 2.002. With one destination pixel the divisor is
        // 0.5 instead of 0, so 5 source pixels give 8.
        return (double)(srcDimension - 1)/((double)(dstDimension - 1) + addition);
    }
}
