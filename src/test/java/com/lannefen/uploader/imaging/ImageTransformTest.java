/*
 * Builds small pipelines of stripe stages, each linked to the next with addConsumer, and pushes
 * synthetic red-and-blue rasters through them. Every stage first gets an ImageInfo with the full
 * size and colour space through onImageInfo, then the image as a run of row stripes through
 * onRaster, and feed keeps that order. An ImageDumper at the end yields a BufferedImage through
 * toImage, or a ThumbnailSink writes a JPEG that ImageIO decodes back. Colours are compared with a
 * tolerance, since resizing and compression blend pixels.
 */
package com.lannefen.uploader.imaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.lannefen.uploader.imaging.jpeg.encoder.ThumbnailSink;
import com.lannefen.uploader.imaging.pipeline.ImageConsumer;
import com.lannefen.uploader.imaging.pipeline.JpegColorSpace;
import com.lannefen.uploader.imaging.pipeline.ImageInfo;
import com.lannefen.uploader.imaging.reader.ImageDumper;
import com.lannefen.uploader.imaging.stripe.StripeConverter;
import com.lannefen.uploader.imaging.transform.AbstractResizer;
import com.lannefen.uploader.imaging.transform.CropFilter;
import com.lannefen.uploader.imaging.transform.LanczosResizer;
import com.lannefen.uploader.imaging.transform.NearestResizer;
import com.lannefen.uploader.imaging.transform.Rotator;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

/** The stripe pipeline that makes thumbnails: crop, colour conversion, resize, rotation and JPEG encoding. */
public class ImageTransformTest
{
    private static final int[] RED = {255, 0, 0};
    private static final int[] BLUE = {0, 0, 255};

    // A width x height RGB raster, red on the left half and blue on the right half.
    private static WritableRaster halves(int width, int height)
    {
        WritableRaster r = Raster.createInterleavedRaster(DataBuffer.TYPE_BYTE, width, height, 3, null);
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                r.setPixel(x, y, x < width / 2 ? RED : BLUE);
        return r;
    }

    // Sends the raster into the first stage in stripes of 16 rows, as the image reader does.
    private static void feed(CropFilter first, WritableRaster raster)
    {
        ImageInfo info = new ImageInfo();
        info.width = raster.getWidth();
        info.height = raster.getHeight();
        info.colorSpace = JpegColorSpace.YCbCr;
        // The info goes in before any stripe, so every stage knows the size before rows arrive.
        first.onImageInfo(info);
        for (int y = 0; y < raster.getHeight(); y += 16)
            first.onRaster(raster.createWritableChild(0, y, raster.getWidth(), Math.min(16, raster.getHeight() - y), 0, 0, null));
    }

    private static void assertColor(int[] expected, int rgb)
    {
        int[] actual = {(rgb >> 16) & 255, (rgb >> 8) & 255, rgb & 255};
        for (int i = 0; i < 3; i++)
            assertTrue("channel " + i + " is " + actual[i], Math.abs(expected[i] - actual[i]) < 40);
    }

    @Test
    public void resizesAndRotatesAThumbnail()
    {
        CropFilter crop = new CropFilter(new Rectangle(0, 0, 64, 32));
        StripeConverter converter = new StripeConverter();
        // Halves both sides of the 64 x 32 crop, and the 16-row buffer matches the stripe height
        // that feed uses.
        AbstractResizer resizer = new LanczosResizer(32, 16);
        resizer.setBufferRows(16);
        Rotator rotator = new Rotator(90);
        ImageDumper result = new ImageDumper();
        crop.addConsumer(converter);
        converter.addConsumer(resizer);
        resizer.addConsumer(rotator);
        rotator.addConsumer(result);

        feed(crop, halves(64, 32));

        BufferedImage image = result.toImage();
        assertEquals(16, image.getWidth());
        // The 32 x 16 resize result, turned by 90 degrees, swaps its sides to 16 x 32.
        assertEquals(32, image.getHeight());
        // turned clockwise, the left (red) half lies on top
        assertColor(RED, image.getRGB(8, 2));
        assertColor(BLUE, image.getRGB(8, 29));
    }

    @Test
    public void cropsBeforeResizing()
    {
        // Columns 40 to 63 all lie in the blue right half, which starts at 32, so every pixel of
        // the result must be blue.
        CropFilter crop = new CropFilter(new Rectangle(40, 0, 24, 32));
        // Shrinks 24 x 32 to 12 x 16, again half of each side.
        AbstractResizer resizer = new NearestResizer(12, 16);
        resizer.setBufferRows(16);
        ImageDumper result = new ImageDumper();
        crop.addConsumer(resizer);
        resizer.addConsumer(result);

        feed(crop, halves(64, 32));

        BufferedImage image = result.toImage();
        assertEquals(12, image.getWidth());
        assertEquals(16, image.getHeight());
        assertColor(BLUE, image.getRGB(0, 0));
        assertColor(BLUE, image.getRGB(11, 15));
    }

    @Test
    public void refusesToUpscale()
    {
        CropFilter crop = new CropFilter(new Rectangle(0, 0, 16, 16));
        // 32 x 32 is larger than the 16 x 16 source, which the resizer rejects while being fed;
        // the message is compared word for word.
        AbstractResizer resizer = new NearestResizer(32, 32);
        resizer.setBufferRows(16);
        crop.addConsumer(resizer);
        assertEquals("Upscaling is not supported. Source image dimensions cannot be smaller than destination dimensions.",
                assertThrows(RuntimeException.class, () -> feed(crop, halves(16, 16))).getMessage());
    }

    @Test
    public void aFailureBehindTheRotationReachesTheCaller()
    {
        CropFilter crop = new CropFilter(new Rectangle(0, 0, 64, 32));
        Rotator rotator = new Rotator(90);
        crop.addConsumer(rotator);
        // Every stripe that reaches this consumer throws, and feed must end in a RuntimeException,
        // which either the IllegalStateException itself or a wrapper around it satisfies.
        rotator.addConsumer(new ImageConsumer()
        {
            public void onImageInfo(ImageInfo info) {}

            public void onRaster(WritableRaster wr) { throw new IllegalStateException("no room left"); }
        });
        assertThrows(RuntimeException.class, () -> feed(crop, halves(64, 32)));
    }

    @Test
    public void encodesAJpegThatDecodesBack() throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ThumbnailSink sink = new ThumbnailSink(90, out);
        ImageInfo info = new ImageInfo();
        // Neither 37 nor 23 is a multiple of 8, so the encoder gets partial blocks at the right
        // and bottom edges.
        info.width = 37;
        info.height = 23;
        info.colorSpace = JpegColorSpace.YCbCr;
        sink.onImageInfo(info);
        WritableRaster raster = halves(37, 23);
        sink.onRaster(raster.createWritableChild(0, 0, 37, 16, 0, 0, null));
        // Stripes of 16 and 7 rows add up to the 23 rows announced in the info.
        sink.onRaster(raster.createWritableChild(0, 16, 37, 7, 0, 0, null));

        BufferedImage image = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(37, image.getWidth());
        assertEquals(23, image.getHeight());
        // Point (3,3) lies in red columns 0 to 17, and (33,20) lies among the blue ones.
        assertColor(RED, image.getRGB(3, 3));
        assertColor(BLUE, image.getRGB(33, 20));
    }

    @Test
    public void encodesAGrayscaleJpeg() throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ThumbnailSink sink = new ThumbnailSink(90, out);
        ImageInfo info = new ImageInfo();
        info.width = 20;
        info.height = 10;
        info.colorSpace = JpegColorSpace.Grayscale;
        sink.onImageInfo(info);
        WritableRaster raster = Raster.createInterleavedRaster(DataBuffer.TYPE_BYTE, 20, 10, 1, null);
        for (int x = 0; x < 20; x++)
            for (int y = 0; y < 10; y++)
                raster.setSample(x, y, 0, x < 10 ? 30 : 220);
        sink.onRaster(raster);

        BufferedImage image = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
        // The decoded file has one band, so the sink wrote a one-channel JPEG, and both halves
        // keep their grey levels within 10.
        assertEquals(1, image.getRaster().getNumBands());
        assertTrue(Math.abs(image.getRaster().getSample(2, 5, 0) - 30) < 10);
        assertTrue(Math.abs(image.getRaster().getSample(17, 5, 0) - 220) < 10);
    }
}
