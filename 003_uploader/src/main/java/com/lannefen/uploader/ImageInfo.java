/*
 * Holds one image's file, index, crop region, alias and comment, and reads JPEG metadata. The
 * stream and file overloads of readMetadata both pass a reader to the third overload, which fills
 * a single Metadata from four segments and returns whatever it managed to read.
 */
package com.lannefen.uploader;

import com.drew.imaging.jpeg.JpegProcessingException;
import com.drew.imaging.jpeg.b;
import com.drew.metadata.Metadata;
import com.drew.metadata.b.c;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;
import java.io.InputStream;

public class ImageInfo {
    public String filePath;
    public String fileName;
    public int index;
    public Rectangle bounds;
    public Dimension size;
    public String alias;
    public String comment;

    public ImageInfo(String filePath, String fileName, int index, Rectangle bounds, Dimension size, String alias, String comment) {
        this.filePath = filePath;
        this.fileName = fileName;
        this.index = index;
        this.bounds = bounds;
        this.size = size;
        this.alias = alias;
        this.comment = comment;
    }

    public ImageInfo(ImageItem item) {
        this.filePath = item.getFile().getAbsolutePath();
        this.fileName = item.getFileName();
        this.index = item.getIndex();
        // Stored as null when the alias equals the item's default alias, so only a custom alias is
        // kept.
        this.alias = item.getDefaultAlias().equals(item.getAlias()) ? null : item.getAlias();
        // An empty comment is stored as null.
        this.comment = item.getComment().length() > 0 ? item.getComment() : null;
        // Bounds and size are either both set or both null; when set, size holds the full image
        // width and height alongside the region.
        if (item.hasRegion()) {
            this.bounds = item.getRegion();
            this.size = new Dimension(item.getImageWidth(), item.getImageHeight());
        } else {
            this.bounds = null;
            this.size = null;
        }

    }

    public static Metadata readMetadata(InputStream inputStream) {
        b reader;
        return readMetadata(reader = new b(inputStream));
    }

    public static Metadata readMetadata(File file) {
        b reader;
        return readMetadata(reader = new b(file));
    }

    /**
     * Reads the APP1 (0xE1), APP13 (0xED), SOF0 (0xC0) and COM (0xFE) segments, skipping any that fail.
     */
    public static Metadata readMetadata(b jpegSegmentReader) {
        // A single Metadata object collects every segment, so later segments add to what earlier
        // ones stored.
        Metadata metadata = new Metadata();

        // Only JpegProcessingException is caught here; a failing segment is skipped and the next
        // one is still tried, while any other exception leaves the method.
        try {
            byte[] segmentBytes = jpegSegmentReader.a((byte)-31);
            (new com.drew.metadata.a.k(segmentBytes)).a(metadata);
        } catch (JpegProcessingException e) {
        }

        try {
            byte[] segmentBytes = jpegSegmentReader.a((byte)-19);
            (new c(segmentBytes)).a(metadata);
        } catch (JpegProcessingException e) {
        }

        try {
            byte[] segmentBytes = jpegSegmentReader.a((byte)-64);
            (new com.drew.metadata.c.g(segmentBytes)).a(metadata);
        } catch (JpegProcessingException e) {
        }

        try {
            byte[] segmentBytes = jpegSegmentReader.a((byte)-2);
            (new com.drew.metadata.c.c(segmentBytes)).a(metadata);
        } catch (JpegProcessingException e) {
        }

        return metadata;
    }

    private ImageInfo() {
    }
}
