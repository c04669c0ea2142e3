/*
 * Loads images and small previews for the uploader. loadScaledImage tries a file's embedded
 * thumbnail for small bounding boxes and otherwise calls ThumbnailLicensing.createThumbnail.
 * readImage extracts that thumbnail from JPEG or TIFF files, and createIconFile renders a file's
 * icon into a file written through ThumbnailSink. Format ids come from ImageFormatDetector, and
 * createReader maps them back to ImageIO format names with an ImagingClassLoader set as the
 * thread's context loader. openInputStream and wrapImageInputStream supply the streams, and
 * callers close them in finally blocks while mostly turning failures into null or false.
 */
package com.lannefen.uploader.imaging;

import com.lannefen.uploader.imaging.jpeg.encoder.ThumbnailSink;
import com.lannefen.uploader.imaging.pipeline.JpegColorSpace;
import com.lannefen.uploader.imaging.pipeline.ImageInfo;
import com.lannefen.uploader.imaging.thumbnails.ThumbnailLicensing;
import com.lannefen.uploader.upload.body.SwapOutputStream;
import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.util.FitMode;
import com.lannefen.uploader.util.ProfileUsage;
import com.lannefen.uploader.util.ResampleQuality;
import com.lannefen.uploader.view.UploaderContext;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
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

public class ImageLoader {
  File file;
  Icon icon;

  ImageLoader(File file, Icon icon) {
    this.icon = icon;
    this.file = file;
  }

  @SuppressWarnings("unused")
  private ImageLoader() {
  }

  /**
   * Loads scaled image from {@code file}.
   *
   * @param file              File to load image from
   * @param useThumbnail      Whether an embedded thumbnail may be used
   * @param imageSize         Fit mode of the result
   * @param boundingBox       Size to fit the image into
   * @param fixSize           Resampling quality
   * @param originalImageSize Receives the original image size, may be {@code null}
   * @return Scaled {@code BufferedImage} or {@code null}
   */
  public static BufferedImage loadScaledImage(File file, ProfileUsage useThumbnail, FitMode imageSize, Dimension boundingBox, ResampleQuality fixSize, Dimension originalImageSize) {
    BufferedImage image = null;
    try {
      Dimension desiredSize = boundingBox;
      // Read before any decoding, so the caller's originalImageSize is filled even when decoding
      // later fails and null is returned.
      Dimension originalSize = LibraryIcon.readImageDimensions(file);

      if (originalImageSize != null) {
        originalImageSize.width = originalSize.width;
        originalImageSize.height = originalSize.height;
      }
      if (useThumbnail != ProfileUsage.DontUse) {
        // A bounded box counts as small only within 160x120, so 160x120 tries the preview and
        // 200x100 does not. A box with a zero, negative or Integer.MAX_VALUE side counts as
        // unbounded and always tries the preview.
        boolean needsDecodePreviewImage = (desiredSize.width > 0 && desiredSize.height > 0 && desiredSize.width != Integer.MAX_VALUE && desiredSize.height != Integer.MAX_VALUE) ?
            (desiredSize.width <= 160 && desiredSize.height <= 120) :
            true;
        // ActualSize never uses the preview, since it would not give the original resolution.
        if (needsDecodePreviewImage && imageSize != FitMode.ActualSize) {
          BufferedImage previewImage = readImage(file, true);
          if (previewImage != null) {
            // ProfileUsage.Use accepts any preview. Otherwise the preview needs the same
            // orientation (product of width-minus-height differences non-negative) and an aspect
            // ratio within 0.05. Example: original 4000x3000 (1.333) accepts a 160x120 preview
            // (1.333) and rejects 160x160 (1.0).
            if (useThumbnail == ProfileUsage.Use || (previewImage.getWidth() - previewImage.getHeight()) * (originalSize.width - originalSize.height) >= 0 && originalSize.height > 0 && previewImage.getHeight() > 0 &&
                Math.abs((float) previewImage.getWidth() / (float) previewImage.getHeight() - (float) originalSize.width / (float) originalSize.height) <= 0.05) {

              // The preview is used only when the box fits inside it on both sides, so it is never
              // enlarged past its own size.
              if (boundingBox.width <= previewImage.getWidth() && boundingBox.height <= previewImage.getHeight()) {
                desiredSize = ImageUtils.fitDimension(boundingBox, new Dimension(previewImage.getWidth(), previewImage.getHeight()));
                image = ImageUtils.resizeImage(previewImage, desiredSize.width, desiredSize.height, fixSize);
              }
            }
          }
        }
      }
      // Reached when the preview is missing, rejected or too small, or when thumbnails are
      // disabled.
      if (image == null) {
        image = ThumbnailLicensing.createThumbnail(file, null, imageSize, boundingBox, fixSize);
      }
    } catch (Throwable tt) {
    }
    // Any Throwable above is swallowed, so callers see only null for every failure.
    return image;
  }

  /**
   * Returns only an embedded thumbnail, never the full image: ids 1 and 4 have their thumbnail
   * bytes extracted and decoded with the id 1 reader. Other formats, or files without a thumbnail,
   * give null. With rasterReader and a JPEG source, the raw raster goes through
   * ImageUtils.ycbcrToRgb into a TYPE_INT_RGB image.
   */
  static BufferedImage readImage(File file, boolean rasterReader) {
    ImageReader reader = null;
    BufferedImage image = null;
    ImageInputStream iis = null;
    InputStream is = null;
    try {
      int format = ImageFormatDetector.detectFormat(file);
      // JPEG or TIFF files may carry an embedded JPEG thumbnail
      if (format == 1 || format == 4) {
        // Assigning is inline lets the finally block close the file stream.
        byte[] thumbnailBytes = ImageMetadataHelper.readThumbnailBytes(is = openInputStream(file));
        if (thumbnailBytes != null) {
          iis = wrapImageInputStream(new ByteArrayInputStream(thumbnailBytes));
          reader = createReader(1);
          reader.setInput(iis);
          if (format == 1 && rasterReader) {
            Raster src = reader.readRaster(0, reader.getDefaultReadParam());
            // The destination has the source's size and band count, so ycbcrToRgb can fill it
            // sample for sample.
            WritableRaster dstRaster = Raster.createInterleavedRaster(
                DataBuffer.TYPE_BYTE, src.getWidth(), src.getHeight(), src.getNumBands(), null);

            ImageUtils.ycbcrToRgb(src, dstRaster);

            image = new BufferedImage(dstRaster.getWidth(), dstRaster.getHeight(), BufferedImage.TYPE_INT_RGB);
            image.setData(dstRaster);
          } else {
            image = reader.read(0);
          }
        }
      }
    } catch (DecodeException ignored) {
      CommonUtils.flushImage(image);
    } catch (Throwable ignored) {
      CommonUtils.flushImage(image);
    } finally {
      // The reader and both streams are released in every case, including after a failed decode.
      CommonUtils.disposeReader(reader);
      CommonUtils.closeImageStream(iis);
      CommonUtils.closeQuietly(is);
    }
    return image;
  }

  /**
   * Unknown ids map to an empty format name, which finds no reader and ends in DecodeException
   * code 1. The context class loader is restored in finally, so the switch never outlives this
   * call.
   */
  public static ImageReader createReader(int format) {
    try {
      ImageReader reader = null;
      ClassLoader previousLoader = Thread.currentThread().getContextClassLoader();
      try {
        Thread.currentThread().setContextClassLoader(new ImagingClassLoader());
        String formatString;
        switch (format) {
          case 1:
            formatString = "jpeg";
            break;
          case 2:
            formatString = "bmp";
            break;
          case 3:
            formatString = "png";
            break;
          case 4:
            formatString = "tiff";
            break;
          case 5:
            formatString = "pcx";
            break;
          case 6:
            formatString = "wbmp";
            break;
          case 7:
            formatString = "gif";
            break;
          case 8:
            formatString = "psd";
            break;
          case 11:
            formatString = "jpeg2000";
            break;
          default:
            formatString = "";
            break;
        }

        Iterator readers = ImageIO.getImageReadersByFormatName(formatString);
        int readersLimit = 100;
        boolean hasNext = true;
        // Takes the first non-null reader, giving up after 101 null entries. An empty iterator
        // makes next() throw NoSuchElementException, which the Exception catch turns into code 1.
        while (hasNext && (reader = (ImageReader) readers.next()) == null) {
          hasNext = readers.hasNext();
          if (--readersLimit < 0) {
            break;
          }
        }
        if (reader == null) {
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
      // Passes DecodeException to the caller unchecked through sneakyThrow.
      throw sneakyThrow(t);
    }
  }

  /**
   * Only files detected as id 1 can give true: their reader must list no image types, or no raw
   * type, for image 0. Every other file and every caught error give false.
   */
  public static boolean canRead(File file) {
    ImageReader reader = null;
    ImageInputStream iis = null;
    boolean canCompare = false;
    try {
      int format = ImageFormatDetector.detectFormat(file);
      if (format != 1) {// Only JPEG images are checked
        canCompare = false;
        return canCompare;
      }

      reader = createReader(format);
      iis = openImageInputStream(file);
      // The false flags allow backward seeking and keep metadata, per ImageReader.setInput.
      reader.setInput(iis, false, false);
      Iterator readTypes = reader.getImageTypes(0);
      if (!readTypes.hasNext() || reader.getRawImageType(0) == null) { // JDK 9+ lists CMYK types; only the raw type is left out
        canCompare = true;
      }
    } catch (NoClassDefFoundError ignored) {
    } catch (OutOfMemoryError ignored) {
      // After running out of memory, a collection is requested and false is returned.
      System.gc();
    } catch (Exception ignored) {
    } finally {
      if (reader != null) {
        reader.dispose();
      }
      CommonUtils.closeImageStream(iis);
    }
    return canCompare;
  }

  /**
   * Paints the icon FileIcons returns, fitted into 16x16, onto an ARGB image and flattens it onto
   * overlayColor. The result goes through ThumbnailSink into a SwapOutputStream, whose path
   * becomes the returned File. No icon, or any Exception, gives null.
   */
  public static File createIconFile(File sourceFile, Color overlayColor, UploaderContext context) {
    Icon icon;
    BufferedImage preview = null;
    SwapOutputStream archiver = null;
    try {
      Dimension desiredSize = new Dimension(16, 16);
      if ((icon = FileIcons.getFileIcon(sourceFile)) == null) {
        preview = null;
      } else {
        desiredSize = ImageUtils.fitDimension(desiredSize, new Dimension(icon.getIconWidth(), icon.getIconHeight()));
        preview = new BufferedImage((int) desiredSize.getWidth(), (int) desiredSize.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = preview.createGraphics();
        g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        icon.paintIcon(null, g2d, 0, 0);
        g2d.dispose();
      }

      File thumbnail = null;
      if (preview != null) {
        // Flattening drops the alpha channel, which matches hasAlpha = false in the image info
        // below.
        final BufferedImage img = ImageUtils.flattenOnBackground(preview, overlayColor);

        archiver = new SwapOutputStream(context);
        final ThumbnailSink sink = new ThumbnailSink(85, archiver);
        ImageInfo imgDesc = new ImageInfo();
        imgDesc.width = img.getWidth();
        imgDesc.height = img.getHeight();
        imgDesc.hasAlpha = false;
        imgDesc.iccProfile = null;
        imgDesc.colorSpace = JpegColorSpace.YCbCr;

        // The image info is passed to the sink before the raster.
        sink.onImageInfo(imgDesc);
        sink.onRaster(img.getRaster());
        thumbnail = new File(archiver.getPath());
      }

      return thumbnail;
    } catch (Exception ignored) {
    } finally {
      // Closed in every case, including after the return above; the returned File names the
      // stream's path.
      CommonUtils.closeQuietly(archiver);
    }
    return null;
  }

  /**
   * If wrapping fails, the raw file stream is closed before the error propagates, so no handle is
   * left open.
   */
  private static ImageInputStream openImageInputStream(File file) throws DecodeException {
    InputStream is = null;
    try {
      return wrapImageInputStream(is = openInputStream(file));
    } catch (DecodeException e) {
      CommonUtils.closeQuietly(is);
      throw e;
    } catch (NoClassDefFoundError ignored) {
      CommonUtils.closeQuietly(is);
      throw new DecodeException(6);
    }
  }

  static InputStream openInputStream(File file) throws DecodeException {
    FileInputStream fis = null;
    try {
      fis = new FileInputStream(file);
      // The buffered wrapper supports mark and reset, which ImageFormatDetector-style header reads
      // rely on when given this stream.
      return new BufferedInputStream(fis);
    } catch (FileNotFoundException ignored) {
      CommonUtils.closeQuietly(fis);
      throw new DecodeException(11);
    }
  }

  /**
   * createImageInputStream is retried once after a NoClassDefFoundError. A second such error
   * becomes code 6, and an IOException becomes code 10.
   */
  static ImageInputStream wrapImageInputStream(InputStream is) throws DecodeException {
    ImageInputStream iis = null;
    try {
      try {
        iis = new DelegatingImageInputStream(is, ImageIO.createImageInputStream(is));
      } catch (NoClassDefFoundError ignored) {
        iis = new DelegatingImageInputStream(is, ImageIO.createImageInputStream(is));
      }
      return iis;
    } catch (NoClassDefFoundError ignored) {
      throw new DecodeException(6);
    } catch (IOException ignored) {
      throw new DecodeException(10);
    }
  }

  /**
   * Rethrows {@code thrown} unchanged, also when it is a checked exception that is not declared.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Same unchecked rethrow as in ImageFormatDetector; it is used only by createReader here.
    throw (T) thrown;
  }
}
