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

   public ImageInfo(ImageFile imageFile) {
      this.path = imageFile.getFile().getAbsolutePath();
      this.customName = imageFile.getCustomName();
      this.rotation = imageFile.getRotation();
      this.alternateName = imageFile.getFileName().equals(imageFile.getRawName()) ? null : imageFile.getRawName();
      this.description = imageFile.getDescription2().length() > 0 ? imageFile.getDescription2() : null;
      if (imageFile.isCropped()) {
         this.cropRect = imageFile.getCropRect();
         this.size = new Dimension(imageFile.getWidth(), imageFile.getHeight());
      } else {
         this.cropRect = null;
         this.size = null;
      }

   }

   public static Metadata readMetadata(InputStream stream) {
      b segmentReader = new b(stream);
      return readMetadata(segmentReader);
   }

   public static Metadata readMetadata(File file) {
      b segmentReader = new b(file);
      return readMetadata(segmentReader);
   }

   public static Metadata readMetadata(b segmentReader) {
      Metadata metadata = new Metadata();

      byte[] segmentData;
      try {
         segmentData = segmentReader.a((byte)-31);
         com.drew.metadata.a.k exifReader = new com.drew.metadata.a.k(segmentData);
         exifReader.a(metadata);
      } catch (JpegProcessingException e) {
      }

      try {
         segmentData = segmentReader.a((byte)-19);
         c iptcReader = new c(segmentData);
         iptcReader.a(metadata);
      } catch (JpegProcessingException e) {
      }

      try {
         segmentData = segmentReader.a((byte)-64);
         com.drew.metadata.c.g sofReader = new com.drew.metadata.c.g(segmentData);
         sofReader.a(metadata);
      } catch (JpegProcessingException e) {
      }

      try {
         segmentData = segmentReader.a((byte)-2);
         com.drew.metadata.c.c commentReader = new com.drew.metadata.c.c(segmentData);
         commentReader.a(metadata);
      } catch (JpegProcessingException e) {
      }

      return metadata;
   }

   private ImageInfo() {
   }
}
