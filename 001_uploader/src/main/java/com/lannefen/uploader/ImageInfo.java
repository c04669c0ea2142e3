/*
 * Holds a plain snapshot of an image's path, custom name, rotation, crop and description, built
 * from an ImageFile or from explicit values. It also offers static helpers that read JPEG
 * metadata. The stream and file helpers open a JpegSegmentReader and pass it to the third helper,
 * which feeds several segments to the com.drew readers and gathers their output into one Metadata.
 */
package com.lannefen.uploader;

import com.drew.imaging.jpeg.JpegProcessingException;
import com.drew.imaging.jpeg.JpegSegmentReader;
import com.drew.metadata.Metadata;
import com.drew.metadata.iptc.IptcReader;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;
import java.io.InputStream;

public class ImageInfo {
   public String path;
   public String customName;
   public int rotation;
   public Rectangle cropRect;
   public Dimension size;
   public String alternateName;
   public String description;

   public ImageInfo(String path, String customName, int rotation, Rectangle cropRect, Dimension size, String alternateName, String description) {
      this.path = path;
      this.customName = customName;
      this.rotation = rotation;
      this.cropRect = cropRect;
      this.size = size;
      this.alternateName = alternateName;
      this.description = description;
   }

   /**
    * Optional parts are stored as null when absent: alternateName unless the raw name differs from
    * the file name, description unless it is non-empty, and cropRect and size unless the image is
    * cropped.
    */
   public ImageInfo(ImageFile imageFile) {
      this.path = imageFile.getFile().getAbsolutePath();
      this.customName = imageFile.getCustomName();
      this.rotation = imageFile.getRotation();
      this.alternateName = imageFile.getFileName().equals(imageFile.getRawName()) ? null : imageFile.getRawName();
      this.description = imageFile.getUserDescription().length() > 0 ? imageFile.getUserDescription() : null;
      if (imageFile.isCropped()) {
         this.cropRect = imageFile.getCropRect();
         // size keeps the full image width and height, not the size of the crop.
         this.size = new Dimension(imageFile.getWidth(), imageFile.getHeight());
      } else {
         this.cropRect = null;
         this.size = null;
      }

   }

   public static Metadata readMetadata(InputStream stream) {
      JpegSegmentReader segmentReader;
      // Input that cannot be opened as JPEG segments gives null rather than an empty Metadata; the
      // file variant below behaves the same.
      try { segmentReader = new JpegSegmentReader(stream); } catch (JpegProcessingException e) { return null; }
      return readMetadata(segmentReader);
   }

   public static Metadata readMetadata(File file) {
      JpegSegmentReader segmentReader;
      try { segmentReader = new JpegSegmentReader(file); } catch (JpegProcessingException e) { return null; }
      return readMetadata(segmentReader);
   }

   /**
    * Each segment is read and extracted on its own, so a missing or unreadable segment is skipped
    * while the rest still contribute; the result may be empty but is never null.
    */
   public static Metadata readMetadata(JpegSegmentReader segmentReader) {
      Metadata metadata = new Metadata();

      byte[] segmentData;
      try {
         segmentData = segmentReader.readSegment((byte)-31);
         com.drew.metadata.exif.ExifReader exifReader = new com.drew.metadata.exif.ExifReader(segmentData);
         exifReader.extract(metadata);
      } catch (JpegProcessingException e) {
      }

      try {
         segmentData = segmentReader.readSegment((byte)-19);
         IptcReader iptcReader = new IptcReader(segmentData);
         iptcReader.extract(metadata);
      } catch (JpegProcessingException e) {
      }

      try {
         segmentData = segmentReader.readSegment((byte)-64);
         com.drew.metadata.jpeg.JpegReader sofReader = new com.drew.metadata.jpeg.JpegReader(segmentData);
         sofReader.extract(metadata);
      } catch (JpegProcessingException e) {
      }

      try {
         segmentData = segmentReader.readSegment((byte)-2);
         com.drew.metadata.jpeg.JpegCommentReader commentReader = new com.drew.metadata.jpeg.JpegCommentReader(segmentData);
         commentReader.extract(metadata);
      } catch (JpegProcessingException e) {
      }

      return metadata;
   }

   /**
    * Private no-argument constructor; instances come from the public constructors.
    */
   private ImageInfo() {
   }
}
