/*
 * Holds a Windows library entry, a name with a small and a large icon, for FileIcons, and offers
 * static helpers that read an image file's pixel size and DPI. readDpi runs DpiReadAction inside
 * AccessController.doPrivileged. That action calls readDpiFromReaders and, when an axis is still
 * -1, readDpiFromExif; readDpi then turns any negative result into 0,0.
 */
package com.lannefen.uploader.imaging;

import com.lannefen.uploader.ImageInfo;
import com.drew.lang.Rational;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.MetadataException;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.security.AccessController;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageInputStream;
import javax.swing.Icon;

import com.sun.imageio.plugins.bmp.BMPMetadata;

import org.w3c.dom.Node;

public class LibraryIcon
{
    /**
     * Compared with file names ignoring case in FileIcons, for example Pictures.library-ms.
     */
    public String name;
    public Icon smallIcon;
    public Icon largeIcon;
    
    public LibraryIcon(final String name, final Icon smallIcon, final Icon largeIcon) {
        this.name = name;
        this.smallIcon = smallIcon;
        this.largeIcon = largeIcon;
    }
    
    public LibraryIcon() {
    }
    
    /**
     * Reads image 0's width and height with the reader for the detected format. The stream is
     * closed and the reader disposed even on failure, and errors propagate, including
     * DecodeException from getReaderForFormat.
     */
    public static Dimension readImageDimensions(final File file) throws IOException {
        final Dimension dimension = new Dimension(0, 0);
        ImageInputStream imageInputStream = null;
        ImageReader readerForFormat = null;
        try {
            imageInputStream = ImageIO.createImageInputStream(file);
            readerForFormat = ImageDecoder.getReaderForFormat(ImageFormatDetector.detectFormat(file));
            readerForFormat.setInput(imageInputStream, false, false);
            dimension.setSize(readerForFormat.getWidth(0), readerForFormat.getHeight(0));
        }
        finally {
            if (imageInputStream != null) {
                imageInputStream.close();
            }
            if (readerForFormat != null) {
                readerForFormat.dispose();
            }
        }
        return dimension;
    }
    
    public static Point readDpi(final File file) {
        final Point point = (Point)AccessController.doPrivileged(new DpiReadAction(file));
        // -1 marks an axis nothing could read; for example, (72, -1) becomes (0, 0), so any
        // incomplete result comes back as 0,0.
        if (point.x < 0 || point.y < 0) {
            point.setLocation(0, 0);
        }
        return point;
    }
    
    /**
     * Uses the first ImageIO reader that accepts the stream. Any exception gives (-1,-1), and an
     * axis missing from the metadata also stays -1, which lets DpiReadAction fall back to EXIF.
     */
    static Point readDpiFromReaders(final File file) throws IOException {
        final Point point = new Point(-1, -1);
        ImageInputStream imageInputStream = null;
        ImageReader imageReader = null;
        try {
            imageInputStream = ImageIO.createImageInputStream(file);
            final Iterator imageReaders = ImageIO.getImageReaders(imageInputStream);
            if (imageReaders.hasNext()) {
                imageReader = (ImageReader)imageReaders.next();
                imageReader.setInput(imageInputStream);
                final IIOMetadata imageMetadata = imageReader.getImageMetadata(0);
                if (((Object)imageMetadata).getClass() == BMPMetadata.class) {
                    final BMPMetadata bmpMetadata = (BMPMetadata)imageMetadata;
                    // Pixels per meter times 0.0254 meters per inch: 3780 gives 96.012, rounded to
                    // 96.
                    point.x = Math.round(0.0254f * bmpMetadata.xPixelsPerMeter);
                    point.y = Math.round(0.0254f * bmpMetadata.yPixelsPerMeter);
                }
                else {
                    // The standard ImageIO metadata tree gives pixel size in millimetres per
                    // pixel, so dpi is 25.4 divided by it; for example, 0.2646 gives 95.99,
                    // rounded to 96. The value is read from the node's first attribute.
                    for (Node nextSibling = imageMetadata.getAsTree("javax_imageio_1.0").getFirstChild(); nextSibling != null; nextSibling = nextSibling.getNextSibling()) {
                        if (nextSibling.getNodeName().equals("Dimension")) {
                            for (Node firstChild = nextSibling.getFirstChild(); firstChild != null; firstChild = firstChild.getNextSibling()) {
                                if (firstChild.getNodeName().equals("HorizontalPixelSize")) {
                                    point.x = Math.round(25.4f / Float.parseFloat(firstChild.getAttributes().item(0).getNodeValue()));
                                }
                                if (firstChild.getNodeName().equals("VerticalPixelSize")) {
                                    point.y = Math.round(25.4f / Float.parseFloat(firstChild.getAttributes().item(0).getNodeValue()));
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
            return new Point(-1, -1);
        }
        finally {
            if (imageInputStream != null) {
                imageInputStream.close();
            }
            if (imageReader != null) {
                imageReader.dispose();
            }
        }
        return point;
    }
    
    /**
     * Reads from the EXIF directory of ImageInfo.readMetadata and returns (-1,-1) when there is no
     * metadata or tag 282 is absent.
     */
    static Point readDpiFromExif(final File file) throws MetadataException {
        final Point point = new Point(-1, -1);
        final Metadata metadata;
        final Directory directory;
        if ((metadata = ImageInfo.readMetadata(file)) != null && (directory = metadata.getDirectory(com.drew.metadata.exif.ExifDirectory.class)).containsTag(282)) {
            final Rational xResolution = directory.getRational(282);
            final Rational yResolution = directory.getRational(283);
            int resolutionUnit = 0;
            if (directory.containsTag(296)) {
                resolutionUnit = directory.getInt(296);
            }
            // unit 3 is dots per centimeter
            if (resolutionUnit == 3) {
                // For example, 118.11 dots per cm times 2.54 is 300.0, which rounds to 300.
                point.x = Math.round(xResolution.floatValue() * 2.54f);
                point.y = Math.round(yResolution.floatValue() * 2.54f);
            }
            else {
                // Any other unit, or none (left at 0), takes the values as dots per inch,
                // truncated by intValue, so 299.9 gives 299.
                point.setLocation(xResolution.intValue(), yResolution.intValue());
            }
        }
        return point;
    }
}
