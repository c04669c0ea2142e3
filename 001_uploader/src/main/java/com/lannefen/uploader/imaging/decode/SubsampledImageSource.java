/*
 * Decodes an image file with ImageIO in horizontal strips, reading only every n-th row and column,
 * and hands each strip to the consumers registered on the ImagePipeline base. The constructor
 * opens a reader, records the source size, loads JPEG segment data and sizes strips from a fixed
 * memory budget. setDesiredSize and setProgressListener are optional and must run before process.
 * process reads the strips top to bottom, sends an ImageInfo to the consumers once on the first
 * strip, and then passes every strip's byte raster to each consumer. release closes the stream and
 * clears the consumers.
 */
package com.lannefen.uploader.imaging.decode;

import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.util.ResampleQuality;
import com.lannefen.uploader.imaging.pipeline.JpegColorSpace;
import com.lannefen.uploader.imaging.pipeline.ImageInfo;
import com.lannefen.uploader.imaging.pipeline.ImageConsumer;
import com.lannefen.uploader.imaging.pipeline.ImagePipeline;
import com.lannefen.uploader.imaging.reader.ReadAbortListener;
import com.lannefen.uploader.imaging.ImageMetadataHelper;
import com.lannefen.uploader.imaging.ImageUtils;
import com.lannefen.uploader.upload.ProgressReporter;
import com.drew.imaging.jpeg.JpegSegmentData;
import com.drew.imaging.jpeg.JpegSegmentReader;
import com.sun.imageio.plugins.bmp.BMPImageReader;
import com.sun.imageio.plugins.jpeg.JPEGImageReader;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.color.ICC_Profile;
import java.awt.image.BandCombineOp;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.PixelInterleavedSampleModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.zip.InflaterInputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.event.IIOReadProgressListener;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

import org.w3c.dom.NodeList;

/**
 * Reads an image file in horizontal strips with subsampling and passes each strip to the registered sinks.
 */
public final class SubsampledImageSource extends ImagePipeline {
    /**
     * Kept so the BMP path can reopen the file for every strip and so publishInfo can query it.
     */
    private final File file;

    /**
     * Replaced for each BMP strip after the first and left null by release, so nothing can be read
     * after release.
     */
    private ImageReader reader;

    /**
     * Counts subsampled output rows per strip, so each read spans stripHeight * subsampling source
     * rows.
     */
    private int stripHeight;

    private int sourceWidth;
    private int sourceHeight;

    /**
     * Equal to the source size until setDesiredSize picks a subsampling factor above 1.
     */
    private int scaledWidth;
    private int scaledHeight;

    private int subsampling = 1;

    private ImageInfo info;
    /**
     * Filled only when the reader is a JPEGImageReader; the Adobe color-transform flag and the
     * embedded ICC profile are read from it.
     */
    private JpegSegmentData jpegMetadata = null;

    private ProgressReporter progressListener = null;
    private float progressStart = 0;
    private float progressEnd = 0;
    private int progressCount = 0;
    private float progressStep = 0;

    /**
     * The same instance is added to each new reader and removed before that reader is disposed.
     */
    private IIOReadProgressListener readProgressListener = new ReadAbortListener(this);

    /**
     * BandCombineOp treats the fifth column as a constant, so each of the four output bands is 255
     * minus the input band: 200 becomes 55.
     */
    private final static float[][] colorMatrix =
            {{-1.0f, 0.0f, 0.0f, 0.0f, 255.0f},
                    {0.0f, -1.0f, 0.0f, 0.0f, 255.0f},
                    {0.0f, 0.0f, -1.0f, 0.0f, 255.0f},
                    {0.0f, 0.0f, 0.0f, -1.0f, 255.0f}};

    /**
     * Any failure while opening the file is rethrown as a RuntimeException that carries only the
     * text of the original exception.
     */
    public SubsampledImageSource(int bufferSize, File file) {
        this.file = file;
        // 1. Open the image and read metadata
        try {
            reader = SubsampledImageSource.createReader(this.file);
            if (reader == null)
                throw new RuntimeException("Cannot create reader for the file. Let's try Sun decoder.");
            reader.addIIOReadProgressListener(readProgressListener);

            sourceWidth = scaledWidth = reader.getWidth(0);
            sourceHeight = scaledHeight = reader.getHeight(0);

            // Segments are parsed with the metadata-extractor library only for JPEG, where they
            // later supply the Adobe flag and the ICC chunks.
            if (reader instanceof JPEGImageReader) {
                jpegMetadata = new JpegSegmentReader(file).getSegmentData();
            }
        } catch (Throwable e) {
            // Closes the partially opened stream before the exception leaves the constructor.
            if (reader != null)
                release();
            throw new RuntimeException(e.toString());
        }

        // 2. Determine strip height (in source pixels)

        // Strip height is derived from a fixed memory budget (the bufferSize argument is not
        // used), considering that currently we read the images into RGB integer buffer
        int stripBuffersCnt = isCmyk() ? 4 : 3;

        int effectiveBufferSize = isCmyk() ? 44564480 / 3 : 44564480; // Using 1/3 of the
        // total memory for CMYK buffers
        long bytesPerRow = (long) Math.max(1, sourceWidth) * stripBuffersCnt * 4;
        // For a 4000-pixel-wide RGB image, bytesPerRow is 4000 * 3 * 4 = 48000 and stripHeight is
        // the budget divided by that. The result is at least 1, and the width is clamped to 1 so a
        // zero width can't divide by zero.
        stripHeight = (int) Math.max(1L, effectiveBufferSize / bytesPerRow);
    }

    /**
     * Errors from closing the stream are ignored so the reader is still disposed and the consumers
     * are still detached.
     */
    public final void release() {
        try {
            Object input = reader.getInput();
            if (input instanceof ImageInputStream)
                ((ImageInputStream) input).close();

        } catch (IOException e) {
        }
        reader.removeIIOReadProgressListener(readProgressListener);
        reader.dispose();
        reader = null;
        getConsumers().clear();
    }

    public final Dimension getSourceSize() {
        return new Dimension(sourceWidth, sourceHeight);
    }

    public final Dimension getScaledSize() {
        return new Dimension(scaledWidth, scaledHeight);
    }

    //Конвертация из немасштабированных в масштабированные координаты
    public final Rectangle scaleRectangle(Rectangle source) {
        Rectangle dest = new Rectangle(source);
        // Start coordinates round up and sizes are then clipped to the scaled image. With
        // subsampling 3, x = 4 becomes (4 + 2) / 3 = 2, and width 10 becomes 4, capped at
        // scaledWidth - 2.
        dest.x = (dest.x + subsampling - 1) / subsampling;
        dest.y = (dest.y + subsampling - 1) / subsampling;
        dest.width = Math.min((dest.width + subsampling - 1) / subsampling, scaledWidth - dest.x);
        dest.height = Math.min((dest.height + subsampling - 1) / subsampling, scaledHeight - dest.y);
        return dest;
    }

    /**
     * Only JPEG readers count. Reporting no image types at all is treated as CMYK, and any
     * exception yields false.
     */
    private boolean isCmyk() {
        try {
            if (reader.getFormatName().equalsIgnoreCase("jpeg") || reader.getFormatName().equalsIgnoreCase("jpg")) {
                Iterator<ImageTypeSpecifier> types = reader.getImageTypes(0);
                return !types.hasNext() || types.next().getNumBands() == 4;
            }
        } catch (Exception ex) {
        }
        return false;
    }


    /**
     * Throws when the target is null or larger than the source in either dimension. The factor
     * comes from ImageUtils.calculateScaleDownFactor for the requested quality.
     */
    public final void setDesiredSize(Dimension desiredSize, ResampleQuality resampleQuality) {
        if (desiredSize == null || desiredSize.width > sourceWidth || desiredSize.height > sourceHeight)
            throw new RuntimeException("Invalid desiredSize value.");

        subsampling = ImageUtils.calculateScaleDownFactor(
                sourceWidth,
                sourceHeight,
                desiredSize.width,
                desiredSize.height,
                resampleQuality
        );

        // Ceiling division matches how ImageIO subsampling keeps the first row and column: a
        // 1000-pixel side with factor 3 gives 334.
        scaledWidth = (sourceWidth + subsampling - 1) / subsampling;
        scaledHeight = (sourceHeight + subsampling - 1) / subsampling;
    }

    /**
     * begin and end bound the values reported for this decode. The step size is fixed only when
     * process starts.
     */
    public final void setProgressListener(ProgressReporter listener, float begin, float end) {
        progressListener = listener;
        progressStart = begin;
        progressEnd = end;
    }

    /**
     * InterruptedException is checked before and after each read and reaches the caller unchanged.
     * Other checked errors are wrapped as RuntimeException.
     */
    public final void process() throws InterruptedException {
        try {
            CommonUtils.checkInterrupted();

            if (progressListener != null) {
                // A single-strip image reports once per consumer, so the count is the consumer
                // count. Otherwise it reports once per strip: sourceHeight 450, stripHeight 100
                // and subsampling 2 give ceil(450 / 200) = 3.
                int stripCount = sourceHeight <= stripHeight ?
                        getConsumers().size() :
                        (int) Math.ceil((double) sourceHeight / ((long) stripHeight * subsampling));

                progressStep = (progressEnd - progressStart) / stripCount;
            }

            // 1. Prepare read parameters object
            ImageReadParam param = reader.getDefaultReadParam();
            // Zero offsets keep source row and column 0, which is the basis for the ceiling
            // arithmetic in setDesiredSize.
            param.setSourceSubsampling(subsampling, subsampling, 0, 0);

            // 4. Read the image in strips
            ICC_Profile profile = readIccProfile();
            JpegColorSpace colorSpace = JpegColorSpace.YCbCr;

            for (int y = 0; y < sourceHeight; ) {
                // 4.1 Determine strip height for current read operation (max height can be less if it's the last strip)
                int stripHeightCur = (int) Math.min((long) stripHeight * subsampling, sourceHeight - y);

                // 4.2 Create strip rectangle and read the strip contents
                param.setSourceRegion(new Rectangle(0, y, sourceWidth, stripHeightCur));

                CommonUtils.checkInterrupted();

                // For BMP, every strip after the first closes the stream, disposes the reader and
                // opens a new one on the same file, moving the progress listener across. The next
                // read then starts from a new reader.
                if (reader instanceof BMPImageReader && y > 0) {
                    Object prevInput = reader.getInput();
                    if (prevInput instanceof ImageInputStream)
                        ((ImageInputStream) prevInput).close();
                    reader.removeIIOReadProgressListener(readProgressListener);
                    reader.dispose();
                    reader = null;
                    reader = createReader(file);
                    reader.addIIOReadProgressListener(readProgressListener);
                }

                WritableRaster data;
                // readRaster returns the decoded bands without ImageIO color conversion, so the
                // conversion below is done here.
                if (reader instanceof JPEGImageReader) {

                    Raster raster = reader.readRaster(0, param);

                    CommonUtils.checkInterrupted();

                    // Band count is known only after the first read. A JPEG with 4 bands is
                    // labeled Ycck whatever the Adobe flag says.
                    if (y == 0) {
                        //Определяем color space
                        switch (raster.getNumBands()) {
                            case 1:
                                colorSpace = JpegColorSpace.Grayscale;
                                break;

                            case 3:
                                colorSpace = JpegColorSpace.YCbCr;
                                break;

                            case 4:
                                colorSpace = JpegColorSpace.Ycck;
                                break;
                        }

                        publishInfo(profile, false, colorSpace);
                    }


                    //Конвертируем получившийся Raster в интерлейсный
                    // The 12-byte APP14 (Adobe) segment holds the color transform flag in its last byte
                    boolean needColorTransformation = true;
                    if (jpegMetadata != null) {
                        // When there is no 12-byte Adobe segment, the transform stays on.
                        byte[] adobeSegment = jpegMetadata.getSegment((byte) 0xee, 0);
                        if (adobeSegment != null && adobeSegment.length == 12)
                            needColorTransformation = adobeSegment[11] != 0;
                    }
                    WritableRaster destRaster = Raster.createInterleavedRaster(
                            DataBuffer.TYPE_BYTE,
                            raster.getWidth(),
                            raster.getHeight(),
                            raster.getNumBands(),
                            null);

                    // Grayscale, or data the Adobe flag marks as untransformed, is copied as is.
                    // Only 4-band data is then inverted with colorMatrix.
                    if (!needColorTransformation || raster.getNumBands() == 1){
                        destRaster.setRect(raster);

                        // Invert all four channels
                        if (raster.getNumBands() == 4) {
                            BandCombineOp op = new BandCombineOp(colorMatrix, null);
                            op.filter(destRaster, destRaster);
                        }
                    } else {
                        // The conversion writes into the interleaved byte raster made above, which
                        // has the same size and band count as the source.
                        if (raster.getNumBands() == 3) {
                            ImageUtils.ycbcrToRgb(raster, destRaster);
                        } else {
                            ImageUtils.ycbcrAToRgba(raster, destRaster);
                        }
                    }

                    data = destRaster;
                } else {
                    // Non-JPEG formats go through the normal read, which gives a BufferedImage
                    // already converted by ImageIO.
                    BufferedImage image = reader.read(0, param);

                    CommonUtils.checkInterrupted();

                    if (y == 0) {
                        int imgType = image.getType();

                        // A gray image with alpha is labeled color, so toRaster expands it to RGBA
                        // and keeps the alpha.
                        if (!image.getColorModel().hasAlpha() && (imgType == BufferedImage.TYPE_BYTE_GRAY || imgType == BufferedImage.TYPE_USHORT_GRAY))
                            colorSpace = JpegColorSpace.Grayscale;
                        else
                            colorSpace = JpegColorSpace.YCbCr;

                        publishInfo(profile, image.getColorModel().hasAlpha(), colorSpace);
                    }

                    // YCbCr here only selects the color branch of toRaster, which yields sRGB
                    // bytes, not YCbCr samples.
                    data = toRaster(image, colorSpace == JpegColorSpace.YCbCr);
                }

                CommonUtils.checkInterrupted();


                // Every consumer gets the same raster instance for the strip.
                for (ImageConsumer s : getConsumers()) {
                    s.onRaster(data);

                    // In the single-strip case progress moves once per consumer, matching the
                    // stripCount chosen above.
                    if (progressListener != null && sourceHeight <= stripHeight)
                        reportProgress();
                }

                y += stripHeightCur;

                // With several strips, progress moves once per strip after all consumers have seen
                // it.
                if (progressListener != null && sourceHeight > stripHeight)
                    reportProgress();
            }
        } catch (RuntimeException re) {
            // Already unchecked, so it passes through without being wrapped again.
            throw re;
        } catch (Throwable e) {
            // InterruptedException is passed on unchanged
            if (e instanceof InterruptedException)
                throw sneakyThrow(e);
            // Only the exception text survives the wrap; the cause is not attached.
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * Replaces the stored info and sends it to every consumer before any raster. The size given is
     * the scaled size.
     */
    private void publishInfo(ICC_Profile profile, boolean hasAlpha, JpegColorSpace colorSpace) {
        info = new ImageInfo();
        info.width = scaledWidth;
        info.height = scaledHeight;
        info.iccProfile = profile;
        info.hasAlpha = hasAlpha;
        info.colorSpace = colorSpace;
        info.bitDepth = ImageMetadataHelper.getColorSpace(file);
        for (ImageConsumer s : this.getConsumers())
            s.onImageInfo(info);
    }

    /**
     * Returns the first non-null reader ImageIO offers for the stream. If there is none it closes
     * the stream and returns null, which the constructor turns into an exception.
     */
    private static ImageReader createReader(File file) {
        ImageReader reader = null;
        try {
            ImageInputStream in = ImageIO.createImageInputStream(file);
            Iterator it = ImageIO.getImageReaders(in);
            while (it.hasNext() && (reader = (ImageReader) it.next()) == null) ;
            if (reader != null)
                reader.setInput(in);
            else if (in != null)
                in.close();
        } catch (Exception e) {
            throw new RuntimeException(e.toString());
        }

        return reader;
    }

    /**
     * Any failure, including a malformed profile, is swallowed and gives null. Formats other than
     * JPEG and PNG always give null.
     */
    private ICC_Profile readIccProfile() {
        ICC_Profile icc = null;
        try {
            String format = reader.getFormatName();
            //Для jpg
            if (format.equalsIgnoreCase("jpg") || format.equalsIgnoreCase("jpeg")) {
                if (jpegMetadata == null)
                    return null;

                int count = jpegMetadata.getSegmentCount((byte) 0xe2);
                if (count == 0)
                    return null;

                ByteBuffer segmentBuffer = ByteBuffer.allocate(count * 65531);

                for (int i = 0; i < count; ++i) {
                    byte[] buffer = jpegMetadata.getSegment((byte) 0xe2, i);
                    // APP2 chunks start with "ICC_PROFILE", a null byte, a sequence number and a
                    // chunk count, 14 bytes in all. Segments without that header are skipped.
                    if (buffer == null || buffer.length < 14 || !new String(buffer, 0, 11, "US-ASCII").equals("ICC_PROFILE"))
                        continue;
                    // Payloads are joined in the order the segments appear in the file; the
                    // sequence numbers are not consulted.
                    segmentBuffer.put(buffer, 14, buffer.length - 14);
                }

                byte[] ppMetadata = new byte[segmentBuffer.position()];

                segmentBuffer.rewind();
                segmentBuffer.get(ppMetadata);

                icc = ICC_Profile.getInstance(ppMetadata);

                //Для png
            } else if (format.equalsIgnoreCase("png")) {
                // The iCCP node's user object holds the zlib-compressed profile, inflated byte by
                // byte below.
                IIOMetadata imageMetadata = reader.getImageMetadata(0);
                String nativeFormatName = imageMetadata.getNativeMetadataFormatName();
                IIOMetadataNode root = (IIOMetadataNode) imageMetadata.getAsTree(nativeFormatName);
                NodeList itemCast = root.getElementsByTagName("iCCP");
                if (itemCast.getLength() > 0) {
                    IIOMetadataNode n = (IIOMetadataNode) itemCast.item(0);

                    byte[] iccProfile = (byte[]) n.getUserObject();
                    ByteArrayInputStream zStream = new ByteArrayInputStream(iccProfile);
                    InflaterInputStream temp = new InflaterInputStream(zStream);
                    // The output buffer starts at twice the compressed size and grows by half
                    // whenever full: 1000 compressed bytes give capacities 2000, 3000, 4500.
                    ByteBuffer buffer = ByteBuffer.allocate(iccProfile.length << 1);
                    int b;
                    while ((b = temp.read()) != -1) {
                        if (buffer.position() == buffer.capacity()) {
                            ByteBuffer bb = ByteBuffer.allocate(buffer.capacity() + (buffer.capacity() >> 1));
                            buffer.rewind();
                            bb.put(buffer);
                            buffer = bb;
                        }

                        buffer.put((byte) b);
                    }
                    temp.close();
                    zStream.close();
                    byte[] data = new byte[buffer.position()];
                    buffer.rewind();
                    buffer.get(data);
                    icc = ICC_Profile.getInstance(data);
                }
            }
        } catch (Throwable ex) {
            //Skip
        }

        return icc;
    }

    /**
     * Each call advances one step from progressStart and is capped at progressEnd, so extra calls
     * never report past the end.
     */
    private void reportProgress() {
        if (progressListener == null)
            return;

        float progress = 0;
        // With range 0 to 90 and three strips, the step is 30 and the reports are 30, 60 and 90.
        if ((progress = progressStart + (progressCount + 1) * progressStep) > progressEnd)
            progress = progressEnd;

        progressListener.report(progress, progressEnd);
        ++progressCount;
    }


    /**
     * Draws the decoded image into a new byte raster, either sRGB interleaved (3 bands, or 4 with
     * alpha) or single-band gray, so consumers receive byte samples whatever the source type.
     */
    private static WritableRaster toRaster(BufferedImage image, boolean yCbCr) {
        int width = image.getWidth();
        int height = image.getHeight();

        BufferedImage bi;
        if (yCbCr) {
            boolean hasAlpha = image.getColorModel().hasAlpha();
            int numBands = hasAlpha ? 4 : 3;
            int[] bandOffsets = new int[numBands];
            for (int i = 0; i < numBands; ++i)
                bandOffsets[i] = i;
            // Stride width * numBands with offsets 0..n-1 packs each pixel as R, G, B(, A) in
            // consecutive bytes.
            WritableRaster raster = Raster.createWritableRaster(
                    new PixelInterleavedSampleModel(
                            DataBuffer.TYPE_BYTE,
                            width,
                            height,
                            numBands,
                            width * numBands,
                            bandOffsets),
                    null);

            ColorModel cm = new ComponentColorModel(
                    ColorSpace.getInstance(ColorSpace.CS_sRGB),
                    hasAlpha,
                    false,
                    hasAlpha ? Transparency.TRANSLUCENT : Transparency.OPAQUE,
                    DataBuffer.TYPE_BYTE);

            bi = new BufferedImage(cm, raster, false, null);
        } else {
            bi = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);
        }

        Graphics2D g = bi.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
        // Drawing at the same size makes Java2D convert from the source color model into this
        // layout.
        g.drawImage(image, 0, 0, width, height, null);
        g.dispose();

        return bi.getRaster();
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at run time, so the cast is unchecked and the original exception is thrown
        // as is. The RuntimeException return type lets callers write throw at the call site.
        throw (T) thrown;
    }
}
