/*
 * Writes small images with ImageIO into a temporary folder and checks the integer code that
 * ImageFormatDetector.detectFormat answers for each. Each recognized format has its own code, and
 * content it does not recognize gives 0 whatever the extension.
 */
package com.lannefen.uploader.imaging;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Which images the uploader recognizes, and as what: by signature first, with the extension as a hint. */
public class ImageFormatDetectorTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Every image is an 8 x 8 RGB picture, so only the format and the file name differ between
     * cases.
     */
    private File write(String format, String name) throws Exception
    {
        File file = folder.newFile(name);
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), format, file);
        return file;
    }

    @Test
    public void detectsTheImageFormats() throws Exception
    {
        assertEquals(1, ImageFormatDetector.detectFormat(write("jpeg", "a.jpg")));
        assertEquals(2, ImageFormatDetector.detectFormat(write("bmp", "a.bmp")));
        assertEquals(3, ImageFormatDetector.detectFormat(write("png", "a.png")));
        assertEquals(4, ImageFormatDetector.detectFormat(write("tiff", "a.tif")));
        assertEquals(7, ImageFormatDetector.detectFormat(write("gif", "a.gif")));
    }

    @Test
    public void trustsTheSignatureOverTheExtension() throws Exception
    {
        // PNG content under a .jpg name still gives 3, the PNG code from the test above.
        assertEquals(3, ImageFormatDetector.detectFormat(write("png", "photo.jpg")));
    }

    @Test
    public void refusesWhatIsNoImage() throws Exception
    {
        File text = folder.newFile("notes.jpg");
        Files.write(text.toPath(), "just some words, no picture".getBytes("US-ASCII"));
        assertEquals(0, ImageFormatDetector.detectFormat(text));
        File cut = folder.newFile("cut.jpg"); // shorter than the signatures
        // The file has two bytes only, so the answer is 0 even though the name ends in .jpg.
        Files.write(cut.toPath(), new byte[] {(byte) 0xff, (byte) 0xd8});
        assertEquals(0, ImageFormatDetector.detectFormat(cut));
    }
}
