/*
 * Rotates a stripe-fed image by a multiple of 90 degrees and passes it downstream. At 0 degrees
 * stripes are forwarded unchanged, and an image that arrives as a single stripe is rotated in
 * memory. Otherwise each stripe is rotated with ImageUtils.rotateRaster and written into a
 * temporary file laid out as the rotated image, row by row. When the last stripe arrives, the file
 * is read back as stripes of the first stripe's height, sent on, and deleted. Only byte samples
 * can go through the temporary file.
 */
package com.lannefen.uploader.imaging.transform;

import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.imaging.ImageUtils;
import com.lannefen.uploader.imaging.pipeline.ImageConsumer;
import com.lannefen.uploader.imaging.pipeline.ImageInfo;
import com.lannefen.uploader.imaging.pipeline.ImagePipeline;

import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.RandomAccessFile;

public final class Rotator extends ImagePipeline implements ImageConsumer
{
    private int rotationCode;
    private int bands;
    private ImageInfo sourceInfo;
    private int stripeRows;
    private int rowsReceived;
    
    private File tempFile;
    private RandomAccessFile tempStore;

    public Rotator(int angle)
    {
        if (angle % 90 != 0)
        {
            throw new RuntimeException("Invalid argument: angle = " + angle);
        }
        
        // Later code handles only 0, 90, 180 and 270; any other rotationCode makes the
        // temporary-file path throw.
        this.rotationCode = CommonUtils.normalizeAngle(angle);
    }


    @Override
    protected final void finalize() throws Throwable
    {
        try
        {
            // Removes a temporary file that is still present, for example when the last stripe
            // never arrived.
            deleteTempFile();
        }
        finally
        {
            super.finalize();
        }
    }

    
    private void deleteTempFile()
    {
        try
        {
            // Clearing tempStore makes any later call do nothing, such as a call from finalize
            // after emitFromTemp; errors while closing or deleting are ignored.
            if (tempStore != null)
            {
                tempStore.close();
                tempStore = null;
                tempFile.delete();
                tempFile = null;
            }
        }
        catch (Exception e)
        {            
        }
    }


    public final void onImageInfo(ImageInfo aSourceInfo)
    {
        if (aSourceInfo == null || aSourceInfo.width <= 0 || aSourceInfo.height <= 0)
            throw new RuntimeException("Invalid argument: meta");
        
        this.sourceInfo = aSourceInfo;
        tempStore = null;
        rowsReceived = 0;
        // Set from the first stripe of the image.
        stripeRows = -1;
        
        // if it is 'no rotation'
        if (rotationCode == 0)
        {
            // With no rotation the output size equals the input size and stripes pass through, so
            // consumers can be told now. Other angles send their ImageInfo only when rotated data
            // is ready.
            emitOutputMeta();
        }
    }

    
    public final void onRaster(WritableRaster src)
    {
        if (sourceInfo == null)
            throw new RuntimeException("Invalid internal state. Rotator object is used without initialization.");
        if (src == null)
            throw new RuntimeException("null argument!");
        if (src.getHeight() + rowsReceived > sourceInfo.height)
            throw new RuntimeException("invalid argument value - stripe is too large.");
        if (src.getWidth() != sourceInfo.width)
            throw new RuntimeException("invalid argument value - stripe width differs from width of the source image.");
        
        try
        {
            if (rotationCode == 0)
            {
                emitStripe(src);
                return;
            }
            
            boolean fist = rowsReceived == 0;
            // The last stripe is the one that reaches the source height.
            boolean last = rowsReceived + src.getHeight() >= sourceInfo.height; 
            
            if (fist)
            {
                bands = src.getNumBands();
                // Output stripes will have this many rows.
                stripeRows = src.getHeight();
                
                if (!last)
                {
                    // A temporary file is needed only when more stripes follow.
                    tempFile = File.createTempFile("IUJ", "Rttn.tmp");
                    tempFile.deleteOnExit();
                    tempStore = new RandomAccessFile(tempFile, "rw");
                }
            }
            
            // one stripe, no need to use temporary file
            if (fist && last)
            {
                emitOutputMeta();
                emitStripe(ImageUtils.rotateRaster(src, rotationCode));
            }
            else
            {
                // rotateToTemp reads rowsReceived to place this stripe, so rowsReceived is
                // advanced only afterwards.
                rotateToTemp(ImageUtils.rotateRaster(src, rotationCode));
                // update received rows
                rowsReceived += src.getHeight();
                
                if (last)
                {
                    emitFromTemp();
                }
            }
        }
        catch (Exception e)
        {
            // An InterruptedException can arrive here undeclared; it is passed on unchanged.
            if (e instanceof InterruptedException)
            {
                throw rethrowUnchecked(e);
            }
            throw new RuntimeException(e);
        }
    }
    
    
    private void rotateToTemp(WritableRaster rotatedStripe)
    {
        try
        {
            Object line = null;
            Object elements = null;
            
            // rowSize is the number of bytes in one line of the rotated stripe. rotatedRowSize is
            // the number of bytes in one row of the whole rotated image, the row stride in the
            // file.
            int rowSize = rotatedStripe.getWidth() * bands;
            int rotatedRowSize = rotatedWidth() * bands;
            
            WritableRaster stripe = rotatedStripe;
            
            int rowStart = 0;
            
            switch (rotationCode)
            {
                case 90:
                    // At 90 degrees the stripe becomes a band of columns. With source height 100
                    // and 30-row stripes, the first stripe goes to columns 70..99 of the rotated
                    // image and the second to columns 40..69.
                    rowStart = (rotatedWidth() - rowsReceived - stripe.getWidth()) * bands;
                    break;
                    
                case 180:
                    // At 180 degrees the stripe is a band of full rows, filled from the bottom of
                    // the image upward.
                    rowStart = (rotatedHeight() - rowsReceived - stripe.getHeight()) * rotatedWidth() * bands;
                    break;
                    
                case 270:
                    // At 270 degrees the bands of columns fill from the left, starting at column
                    // rowsReceived.
                    rowStart = rowsReceived * bands;
                    break;
                    
                default:
                    throw new RuntimeException("Internal error. Unexpected angle value: " + rotationCode);
            }
            
            for (int y = 0; y < rotatedStripe.getHeight(); y++)
            {
                line = stripe.getDataElements(0, y, stripe.getWidth(), 1, line);
                int arrayType = stripe.getTransferType();
    
                // Only byte data is written to the temporary file.
                switch (arrayType)
                {
                    case DataBuffer.TYPE_BYTE:
                        elements = (byte[])line;
                        break;
                        
                    default:
                        throw new RuntimeException("Internal error. Unexpected array type.");
                }
    
                // Each line is written at its own file position, and the position then moves down
                // one rotated row.
                tempStore.seek(rowStart);
                tempStore.write((byte[])elements, 0, rowSize);
                rowStart += rotatedRowSize;
                
                CommonUtils.checkInterrupted();
            }
        }
        catch (Exception e)
        {
            // An InterruptedException can arrive here undeclared; it is passed on unchanged.
            if (e instanceof InterruptedException)
            {
                throw rethrowUnchecked(e);
            }
            throw new RuntimeException(e);
        }
    }
    
    
    private int rotatedWidth()
    {
        if (rotationCode == 90 || rotationCode == 270)
            return sourceInfo.height;
        
        return sourceInfo.width;
    }
    

    private int rotatedHeight()
    {
        if (rotationCode == 90 || rotationCode == 270)
            return sourceInfo.width;
        
        return sourceInfo.height;
    }
    
    
    private void emitOutputMeta()
    {
        ImageInfo meta = new ImageInfo();
        
        meta.width = rotatedWidth();
        meta.height = rotatedHeight();
        meta.hasAlpha = sourceInfo.hasAlpha;
        meta.colorSpace = sourceInfo.colorSpace;
        meta.iccProfile = sourceInfo.iccProfile;

        for (ImageConsumer consumer : getConsumers())
        {
            consumer.onImageInfo(meta);
        }
    }
    
    
    private void emitFromTemp()
    {
        try
        {
            emitOutputMeta();

            // Ceiling division: 250 rotated rows with 100-row stripes give 3 stripes of 100, 100
            // and 50 rows.
            int stripesCount = (rotatedHeight() + stripeRows - 1) / stripeRows;
            int stripeStart = 0;
            
            for (int i = 0; i < stripesCount; i++)
            {
                WritableRaster stripe = readStripe(stripeStart);
                emitStripe(stripe);
                stripeStart += stripe.getHeight();
            }
        }
        catch (Exception e)
        {
            // An InterruptedException is passed on unchanged.
            if (e instanceof InterruptedException)
            {
                throw rethrowUnchecked(e);
            }
            throw new RuntimeException(e);
        }
        finally
        {
            // The temporary file is removed whether or not emitting succeeded.
            deleteTempFile();
        }
    }
    
    
    private WritableRaster readStripe(int stripeStart)
    {
        try
        {
            // The last stripe holds only the rows that remain.
            int height = Math.min(stripeRows, rotatedHeight() - stripeStart);
            int bytesPerRow = rotatedWidth() * bands;
            byte[] buf = new byte[rotatedWidth() * height * bands];
            
            // Rows are stored back to back, so one stripe is one contiguous byte range.
            tempStore.seek(stripeStart * bytesPerRow);
            tempStore.read(buf);
            
            // A pixel-interleaved byte raster matches the order in which the samples were written.
            WritableRaster result = Raster.createInterleavedRaster(
                DataBuffer.TYPE_BYTE, rotatedWidth(), height, bands, null);
            
            result.setDataElements(0, 0, rotatedWidth(), height, buf);
            
            return result;
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }


    private void emitStripe(WritableRaster stripe)
    {
        // Every consumer receives the same raster object.
        for (ImageConsumer consumer : getConsumers())
        {
            consumer.onRaster(stripe);
        }
    }
    
    
    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
