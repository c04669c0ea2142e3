package com.lannefen.uploader.imaging;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lannefen.uploader.imaging.pipeline.JpegColorSpace;
import com.lannefen.uploader.imaging.pipeline.ImageInfo;
import com.lannefen.uploader.imaging.reader.ImageDumper;
import com.lannefen.uploader.imaging.transform.Watermarker;
import com.lannefen.uploader.view.Watermark;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** What the applet reads from an image file (EXIF and IPTC fields) and the watermark it draws. */
public class ImageMetadataTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A light grey JPEG with a black mark in its top left quarter and an EXIF block (orientation, a description of 4 or
     * more characters, BitsPerSample 8,8,8 and XResolution 300/1).
     */
    public static File exifJpeg(File file, int width, int height, int orientation, String description) throws IOException
    {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.LIGHT_GRAY);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.BLACK);
        g.fillRect(0, 0, width / 4, height / 4);
        g.dispose();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        byte[] text = (description + "\0").getBytes(StandardCharsets.US_ASCII);
        // big-endian TIFF header, one IFD: BitsPerSample (SHORT[3]), ImageDescription (ASCII), Orientation (SHORT) and
        // XResolution (RATIONAL); the values that don't fit in an entry follow the IFD
        ByteBuffer tiff = ByteBuffer.allocate(76 + text.length);
        tiff.put((byte) 'M').put((byte) 'M').putShort((short) 42).putInt(8).putShort((short) 4);
        tiff.putShort((short) 0x0102).putShort((short) 3).putInt(3).putInt(62);
        tiff.putShort((short) 0x010E).putShort((short) 2).putInt(text.length).putInt(76);
        tiff.putShort((short) 0x0112).putShort((short) 3).putInt(1).putShort((short) orientation).putShort((short) 0);
        tiff.putShort((short) 0x011A).putShort((short) 5).putInt(1).putInt(68);
        tiff.putInt(0).putShort((short) 8).putShort((short) 8).putShort((short) 8).putInt(300).putInt(1).put(text);
        ByteArrayOutputStream app1 = new ByteArrayOutputStream();
        app1.write("Exif\0\0".getBytes(StandardCharsets.US_ASCII));
        app1.write(tiff.array());
        Files.write(file.toPath(), withSegment(jpeg.toByteArray(), 0xE1, app1.toByteArray()));
        return file;
    }

    // The JPEG with one more segment (marker, data) right after its start marker.
    private static byte[] withSegment(byte[] jpeg, int marker, byte[] data)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(jpeg, 0, 2);
        out.write(new byte[] {(byte) 0xFF, (byte) marker, (byte) ((data.length + 2) >> 8), (byte) (data.length + 2)}, 0, 4);
        out.write(data, 0, data.length);
        out.write(jpeg, 2, jpeg.length - 2);
        return out.toByteArray();
    }

    /** A CMYK JPEG (four channels, as print shops send them). */
    public static File cmykJpeg(File file) throws IOException
    {
        WritableRaster raster = Raster.createInterleavedRaster(DataBuffer.TYPE_BYTE, 40, 30, 4, null);
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(file))
        {
            writer.setOutput(out);
            writer.write(new IIOImage(raster, null, null));
        }
        writer.dispose();
        return file;
    }

    /**
     * EXIF fields asked for by number (hex, sent as ExifCustom_...) beside names; a name the table lacks is skipped;
     * a rational and an array are sent as text.
     */
    @Test
    public void readsExifTagsAskedForByNumber() throws Exception
    {
        File photo = exifJpeg(tmp.newFile("photo.jpg"), 60, 40, 6, "Sunset at sea");
        String[][] exif = {{"ExifImageDescription", "112", "NoSuchTag", "ExifXResolution", "ExifBitsPerSample"}, new String[5]};
        try (FileInputStream in = new FileInputStream(photo))
        {
            ImageMetadataHelper.readTagValues(in, exif, null, "UTF-8");
        }
        assertArrayEquals(new String[] {"ExifImageDescription", "ExifCustom_112", "NoSuchTag", "ExifXResolution", "ExifBitsPerSample"}, exif[0]);
        assertEquals(Arrays.asList("Sunset at sea", "6", null, "300", "8 8 8"), Arrays.asList(exif[1]));
    }

    /**
     * The IPTC record of a Photoshop block (APP13) as a thumbnail copies it: the other resources left out, the
     * caption still read from the copy.
     */
    @Test
    public void copiesTheIptcRecordOfAPhotoshopBlock() throws Exception
    {
        byte[] caption = "Sea view at dusk".getBytes(StandardCharsets.US_ASCII);
        ByteBuffer iptc = ByteBuffer.allocate(5 + caption.length);
        iptc.put((byte) 0x1C).put((byte) 2).put((byte) 120).putShort((short) caption.length).put(caption);
        ByteBuffer app13 = ByteBuffer.allocate(14 + 12 + 4 + 12 + iptc.capacity() + 1);
        app13.put("Photoshop 3.0\0".getBytes(StandardCharsets.US_ASCII));
        app13.put("8BIM".getBytes(StandardCharsets.US_ASCII)).putShort((short) 0x03ED).putShort((short) 0).putInt(4).putInt(72);
        app13.put("8BIM".getBytes(StandardCharsets.US_ASCII)).putShort((short) 0x0404).putShort((short) 0).putInt(iptc.capacity()).put(iptc.array());

        byte[] copy = ImageMetadataHelper.buildPhotoshopIptcBlock(app13.array());
        assertTrue(copy.length < app13.capacity());
        File photo = tmp.newFile("iptc.jpg");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        Files.write(photo.toPath(), withSegment(jpeg.toByteArray(), 0xED, copy));
        String[][] tags = {{"IptcCaption", "IptcHeadline"}, new String[2]};
        try (FileInputStream in = new FileInputStream(photo))
        {
            ImageMetadataHelper.readTagValues(in, null, tags, "US-ASCII");
        }
        assertEquals(Arrays.asList("Sea view at dusk", ""), Arrays.asList(tags[1]));
    }

    /** A text watermark (the converter's Watermark setting) is drawn into the stripes where its position says. */
    @Test
    public void drawsATextWatermark()
    {
        Watermark settings = new Watermark();
        settings.loadSettings("Text=WWWW;Size=24;FillColor=#FF0000;Position=TopLeft");
        Watermarker marker = new Watermarker(settings);
        ImageDumper result = new ImageDumper();
        marker.addConsumer(result);
        ImageInfo info = new ImageInfo();
        info.width = 120;
        info.height = 64;
        info.colorSpace = JpegColorSpace.YCbCr;
        marker.onImageInfo(info);
        WritableRaster white = Raster.createInterleavedRaster(DataBuffer.TYPE_BYTE, 120, 64, 3, null);
        Arrays.fill(((java.awt.image.DataBufferByte) white.getDataBuffer()).getData(), (byte) 255);
        marker.onRaster(white.createWritableChild(0, 0, 120, 32, 0, 0, null));
        marker.onRaster(white.createWritableChild(0, 32, 120, 32, 0, 0, null));

        BufferedImage image = result.toImage();
        int red = 0;
        for (int x = 0; x < 120; x++)
            for (int y = 0; y < 32; y++)
                if ((image.getRGB(x, y) & 0xFFFF) < 0x4040)
                    red++;
        assertTrue("red pixels: " + red, red > 50);
        assertEquals(0xFFFFFF, image.getRGB(110, 60) & 0xFFFFFF);
    }
}
