/*
 * Loads scaled previews of image files and builds the streams they need. loadScaledImage reads the
 * source size, reuses an embedded JPEG or TIFF thumbnail through readEmbeddedThumbnail when the
 * request is small enough, and otherwise hands the file to ThumbnailLicensing.createThumbnail.
 * getReaderForFormat maps the integer format codes from ImageFormatDetector to ImageIO readers and
 * is shared with LibraryIcon; the private open and wrap helpers build streams and turn failures
 * into DecodeException. Instances only pair a File with an Icon for FileIcons' fixed-path table.
 */
package com.lannefen.uploader.imaging;

import com.lannefen.uploader.filebrowser.AppLog;
import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.util.ProfileUsage;
import com.lannefen.uploader.util.ResampleQuality;
import com.lannefen.uploader.util.FitMode;
import com.lannefen.uploader.imaging.pipeline.JpegColorSpace;
import com.lannefen.uploader.imaging.pipeline.ImageInfo;
import com.lannefen.uploader.imaging.thumbnails.ThumbnailLicensing;
import com.lannefen.uploader.imaging.jpeg.encoder.ThumbnailSink;
import com.lannefen.uploader.upload.body.RereadableFileStream;
import com.lannefen.uploader.upload.body.SwapInputStream;
import com.lannefen.uploader.upload.body.SwapOutputStream;
import com.lannefen.uploader.view.UploaderContext;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.swing.Icon;

public class ImageDecoder {
   /**
    * The path this entry stands for; FileIcons.getFileIcon compares it by equality or by absolute
    * path.
    */
   File file;
   Icon icon;

   private ImageDecoder(File file, Icon icon, byte unused) {
      this.icon = icon;
      this.file = file;
   }

   ImageDecoder(File file, Icon icon) {
      this(file, icon, (byte)0);
   }

   private ImageDecoder() {
   }

   /**
    * Returns null instead of throwing, because any failure, including reading the size, is
    * swallowed. When originalSize is given, it is filled with the source dimensions before any
    * scaling.
    */
   public static BufferedImage loadScaledImage(File file, ProfileUsage usage, FitMode scaleMode, Dimension maxSize, ResampleQuality quality, Dimension originalSize) {
      BufferedImage result = null;

      try {
         Dimension imageSize = LibraryIcon.readImageDimensions(file);

         if(originalSize != null) {
            originalSize.width = imageSize.width;
            originalSize.height = imageSize.height;
         }

         // The thumbnail path needs all of the following: usage other than DontUse; a maxSize with
         // a side at or below 0, a side equal to Integer.MAX_VALUE, or fitting within 160x120; a
         // mode other than ActualSize; a decodable thumbnail; and a maxSize no larger than the
         // thumbnail on both sides. With ProfileUsage.Use, the shape test is skipped.
         BufferedImage thumbnail;
         // unless forced, the embedded thumbnail must keep the image's orientation and aspect ratio
         if(usage != ProfileUsage.DontUse && (maxSize.width <= 0 || maxSize.height <= 0 || maxSize.width == Integer.MAX_VALUE || maxSize.height == Integer.MAX_VALUE || maxSize.width <= 160 && maxSize.height <= 120) && scaleMode != FitMode.ActualSize && (thumbnail = readEmbeddedThumbnail(file)) != null
               && (usage == ProfileUsage.Use
                  || (thumbnail.getWidth() - thumbnail.getHeight()) * (imageSize.width - imageSize.height) >= 0
                     && thumbnail.getHeight() > 0 && imageSize.height > 0
                     && Math.abs((float)thumbnail.getWidth() / thumbnail.getHeight() - (float)imageSize.width / imageSize.height) <= 0.05)
               && maxSize.width <= thumbnail.getWidth() && maxSize.height <= thumbnail.getHeight()) {
            // Take a 4000x3000 photo with a 160x120 thumbnail: the orientation product 40*1000 is
            // at least 0, both aspect ratios are 1.333 so they differ by 0, and a 160x120 request
            // fits, so the small thumbnail is resized here.
            Dimension targetSize = ImageUtils.fitDimension(maxSize, new Dimension(thumbnail.getWidth(), thumbnail.getHeight()));
            result = ImageUtils.resizeImage(thumbnail, targetSize.width, targetSize.height, quality);
         }

         // Reached when the thumbnail path was skipped or produced nothing; the file itself then
         // goes to createThumbnail.
         if(result == null) {
            result = ThumbnailLicensing.createThumbnail(file, null, scaleMode, maxSize, quality);
         }
      } catch (Throwable t) {
         ;
      }

      return result;
   }

   /**
    * Only JPEG (code 1) and TIFF (code 4) files are probed, and the extracted bytes are always
    * decoded with the JPEG reader. For a JPEG source, the raw raster is converted with
    * ImageUtils.ycbcrToRgb into a TYPE_INT_RGB image; for TIFF, read(0) is used. The reader and
    * both streams are released on every path.
    */
   private static BufferedImage readEmbeddedThumbnail(File file) {
      ImageReader reader = null;
      BufferedImage image = null;
      InputStream stream = null;
      ImageInputStream thumbnailStream = null;

      try {
         int format;
         if((format = ImageFormatDetector.detectFormat(file)) == 1 || format == 4) {
            byte[] thumbnailBytes;
            if((thumbnailBytes = ImageMetadataHelper.readThumbnailBytes(stream = openFileStream(file))) != null) {
               thumbnailStream = wrapImageInputStream(new ByteArrayInputStream(thumbnailBytes));
               reader = getReaderForFormat(1);
               reader.setInput(thumbnailStream);
               Raster raster;
               WritableRaster rgbRaster;
               if(format == 1) {
                  raster = reader.readRaster(0, reader.getDefaultReadParam());
                  rgbRaster = Raster.createInterleavedRaster(0, raster.getWidth(), raster.getHeight(), raster.getNumBands(), null);
                  ImageUtils.ycbcrToRgb(raster, rgbRaster);
                  image = new BufferedImage(rgbRaster.getWidth(), rgbRaster.getHeight(), 1);
                  image.setData(rgbRaster);
               } else {
                  image = reader.read(0);
               }
            }
         }
      } catch (DecodeException e) {
         CommonUtils.flushImage(image);
      } catch (Throwable t) {
         CommonUtils.flushImage(image);
      } finally {
         CommonUtils.disposeReader(reader);
         AppLog.closeQuietly(thumbnailStream);
         AppLog.closeQuietly(stream);
      }

      return image;
   }

   /**
    * Returns the first non-null ImageIO reader for the name mapped from the code; for example, 4
    * gives "tiff", and an unmapped code leaves the name empty. ImagingClassLoader is the thread's
    * context loader during the lookup, and the previous loader is restored in finally. Having no
    * reader, including an empty iterator whose next() throws, becomes DecodeException(1).
    */
   public static ImageReader getReaderForFormat(int format) {
      try {
         ImageReader reader = null;
         ClassLoader previousLoader = Thread.currentThread().getContextClassLoader();

         try {
            Thread.currentThread().setContextClassLoader(new ImagingClassLoader());
            String formatName = "";
            switch(format) {
            case 1:
               formatName = "jpeg";
               break;
            case 2:
               formatName = "bmp";
               break;
            case 3:
               formatName = "png";
               break;
            case 4:
               formatName = "tiff";
               break;
            case 5:
               formatName = "pcx";
               break;
            case 6:
               formatName = "wbmp";
               break;
            case 7:
               formatName = "gif";
               break;
            case 8:
               formatName = "psd";
               break;
            case 11:
               formatName = "jpeg2000";
            }

            Iterator readers = ImageIO.getImageReadersByFormatName(formatName);
            int attemptsLeft = 100;
            boolean hasMore = true;

            // Skips null entries and gives up after at most 101 of them, so the loop always ends.
            while(hasMore && (reader = (ImageReader)readers.next()) == null) {
               hasMore = readers.hasNext();
               --attemptsLeft;
               if(attemptsLeft < 0) {
                  break;
               }
            }

            if(reader == null) {
               throw new DecodeException(1);
            }

            return reader;
         } catch (DecodeException e) {
            throw e;
         } catch (Exception e) {
            throw new DecodeException(1);
         } finally {
            Thread.currentThread().setContextClassLoader(previousLoader);
         }
      } catch (Throwable t) {
         // Whatever was thrown is rethrown unwrapped through sneakyThrow, so a DecodeException
         // reaches callers as is.
         throw sneakyThrow(t);
      }
   }

   /**
    * Only JPEG (code 1) goes on to the reader check; other formats return false without opening
    * the file. Failures give false, and an OutOfMemoryError calls System.gc() first. The reader is
    * disposed and the stream closed on every path.
    */
   public static boolean canReadImage(File file) {
      ImageReader reader = null;
      ImageInputStream stream = null;
      boolean result = false;

      try {
         int format = ImageFormatDetector.detectFormat(file);
         if(format != 1) {
            AppLog.closeQuietly((ImageInputStream)null);
            return false;
         }

         reader = getReaderForFormat(format);
         stream = openImageInputStream(file);
         reader.setInput(stream, false, false);
         Iterator imageTypes;
         if(!(imageTypes = reader.getImageTypes(0)).hasNext()) {
            result = true;
         }
      } catch (NoClassDefFoundError e) {
         return result;
      } catch (OutOfMemoryError e) {
         System.gc();
         return result;
      } catch (Exception e) {
         ;
      } finally {
         if(reader != null) {
            reader.dispose();
         }

         AppLog.closeQuietly(stream);
      }

      return result;
   }

   /**
    * Paints the file's icon into at most 16x16 ARGB pixels, flattens it onto background and writes
    * it through ThumbnailSink into a SwapOutputStream, whose SwapInputStream is returned. Returns
    * null when the file has no icon or anything throws. The output is closed in finally, after the
    * input stream over it has been created.
    */
   public static InputStream createIconJpeg(File file, Color background, UploaderContext context) {
      SwapInputStream result = null;
      SwapOutputStream output = null;

      try {
         Dimension maxSize = new Dimension(16, 16);
         Icon icon;
         BufferedImage image;
         if((icon = FileIcons.getFileIcon(file)) == null) {
            image = null;
         } else {
            Dimension size = ImageUtils.fitDimension(maxSize, new Dimension(icon.getIconWidth(), icon.getIconHeight()));
            BufferedImage iconImage = new BufferedImage((int)size.getWidth(), (int)size.getHeight(), 2);
            Graphics2D graphics = iconImage.createGraphics();
            graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            icon.paintIcon(null, graphics, 0, 0);
            graphics.dispose();
            image = iconImage;
         }

         if(image != null) {
            // Flattening removes transparency, which matches the info below that declares no alpha
            // and a YCbCr color space.
            BufferedImage flattened = ImageUtils.flattenOnBackground(image, background);
            output = new SwapOutputStream(context);
            ThumbnailSink writer = new ThumbnailSink(85, output);
            ImageInfo info = new ImageInfo();
            info.width = flattened.getWidth();
            info.height = flattened.getHeight();
            info.hasAlpha = false;
            info.iccProfile = null;
            info.colorSpace = JpegColorSpace.YCbCr;
            writer.onImageInfo(info);
            writer.onRaster(flattened.getRaster());
            result = new SwapInputStream(output);
         }
      } catch (Exception e) {
         return result;
      } finally {
         AppLog.closeQuietly(output);
      }

      return result;
   }

   public static InputStream createStream(File file) {
      return new RereadableFileStream(file);
   }

   /**
    * Closes the raw file stream when wrapping fails so no file handle stays open; a
    * NoClassDefFoundError becomes DecodeException(6).
    */
   private static ImageInputStream openImageInputStream(File file) throws DecodeException {
      InputStream stream = null;

      try {
         stream = openFileStream(file);
         return wrapImageInputStream(stream);
      } catch (DecodeException e) {
         AppLog.closeQuietly(stream);
         throw e;
      } catch (NoClassDefFoundError e) {
         AppLog.closeQuietly(stream);
         throw new DecodeException(6);
      }
   }

   /**
    * A file that is missing or cannot be opened for reading becomes DecodeException(11).
    */
   private static InputStream openFileStream(File file) throws DecodeException {
      FileInputStream stream = null;

      try {
         stream = new FileInputStream(file);
         return new BufferedInputStream(stream);
      } catch (FileNotFoundException e) {
         AppLog.closeQuietly(stream);
         throw new DecodeException(11);
      }
   }

   /**
    * Keeps the source stream together with ImageIO's stream in a DelegatingImageInputStream.
    * Creation is tried again after a NoClassDefFoundError; a second one becomes
    * DecodeException(6), and an IOException becomes DecodeException(10).
    */
   private static ImageInputStream wrapImageInputStream(InputStream stream) throws DecodeException {
      DelegatingImageInputStream wrapped;

      try {
         try {
            wrapped = new DelegatingImageInputStream(stream, ImageIO.createImageInputStream(stream));
         } catch (NoClassDefFoundError e) {
            wrapped = new DelegatingImageInputStream(stream, ImageIO.createImageInputStream(stream));
         }
      } catch (NoClassDefFoundError e) {
         throw new DecodeException(6);
      } catch (IOException e) {
         throw new DecodeException(10);
      }

      return wrapped;
   }

   // lets a checked exception pass through a method that does not declare it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
