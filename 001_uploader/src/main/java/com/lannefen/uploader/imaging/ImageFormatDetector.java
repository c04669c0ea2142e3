/*
 * Works out an image file's format as a small integer id from its file extension and its first
 * bytes, and returns 0 when nothing matches. The static initializer runs once per class load and
 * records which ids ImageIO lists a reader name for. checkSupported filters each positive result
 * against that record. detectFormat opens the file, and detectFormatFromStream reads up to 20
 * header bytes between CommonUtils.markStream and resetStream calls. It first tests the format the
 * extension names, then falls through to content-only checks in a fixed order, and
 * ImageLoader.createReader maps the same ids back to ImageIO format names.
 */
package com.lannefen.uploader.imaging;

import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.util.ValidationResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * All state and methods are static. Ids as extractFormatId assigns them: 1 jpeg, 2 bmp, 3 png, 4
 * tiff, 5 pcx, 6 wbmp, 7 gif, 8 psd, 11 jpeg2000, and 0 for unknown.
 */
public final class ImageFormatDetector {
  /**
   * matchesExtension compares these case-insensitively, so "JPG" matches the "jpg" entry.
   */
  private static final String[] JPEG_EXTENSIONS = {"jpeg", "jpe", "jpg"};
  private static final String[] BMP_EXTENSIONS = {"bmp", "dib"};
  private static final String[] PNG_EXTENSIONS = {"png"};
  private static final String[] TIFF_EXTENSIONS = {"tiff", "tif"};
  private static final String[] PCX_EXTENSIONS = {"pcx"};
  private static final String[] WBMP_EXTENSIONS = {"wbmp"};
  private static final String[] GIF_EXTENSIONS = {"gif"};
  private static final String[] PSD_EXTENSIONS = {"psd"};
  private static final String[] JP2_EXTENSIONS = {"jp2"};
  /**
   * Each inner array is one accepted prefix, and matchesAnySignature accepts a header that starts
   * with any of them; TIFF_SIGNATURES is the only table with two alternatives.
   */
  private static final byte[][] JPEG_SIGNATURES = {{(byte) 0xff, (byte) 0xd8, (byte) 0xff}};
  private static final byte[][] BMP_SIGNATURES = {{(byte) 'B', (byte) 'M'}};
  private static final byte[][] PNG_SIGNATURES = {{(byte) 0x89, (byte) 'P', (byte) 'N', (byte) 'G', (byte) 13, (byte) 10, (byte) 26, (byte) 10}};
  private static final byte[][] TIFF_SIGNATURES = {{(byte) 'M', (byte) 'M'}, {(byte) 'I', (byte) 'I'}};
  private static final byte[][] PCX_SIGNATURES = {{(byte) 0x0a, (byte) 0x00, (byte) 0x01}};
  private static final byte[][] GIF_SIGNATURES = {{(byte) 'G', (byte) 'I', (byte) 'F'}};
  private static final byte[][] PSD_SIGNATURES = {{(byte) '8', (byte) 'B', (byte) 'P', (byte) 'S'}};
  private static final byte[][] JP2_SIGNATURES = {{(byte) 0, (byte) 0, (byte) 0, (byte) 0xc, (byte) 0x6a, (byte) 0x50, (byte) 0x20, (byte) 0x20, (byte) 0xd, (byte) 0xa, (byte) 0x87, (byte) 0xa}};
  /**
   * Stays empty when getReaderFormatNames returns null, and then checkSupported turns every
   * detection made with supported=true into 0.
   */
  private static int[] supportedFormatIds = new int[0];


  static {
    String[] rfn;
    if ((rfn = ImageIO.getReaderFormatNames()) != null) {
      int[] tmpSupportedFormats = new int[rfn.length];
      int i, j = 0;
      for (i = 0; i < rfn.length; i++) {
        int index = extractFormatId((rfn[i]));
        // Several reader names map to one id and unrecognized names give 0, so only the first j
        // filled slots are searched and each id is kept once.
        if (index != 0 && !containsFormatId(tmpSupportedFormats, j, index)) {
          tmpSupportedFormats[j] = index;
          j++;
        }
      }

      // Trims to the j distinct ids, for example names jpeg, JPG, png, foo give ids 1, 1, 3, 0 and
      // the array {1, 3}.
      supportedFormatIds = new int[j];
      for (i = 0; i < j; i++) {
        supportedFormatIds[i] = tmpSupportedFormats[i];
      }
    }
  }

  /**
   * Maps an ImageIO reader format name to a format id, {@code 0} if the name is not recognized.
   */
  private static int extractFormatId(String formatName) {
    if (formatName == null || formatName.compareTo("") == 0) {
      return 0;
    }
    // Lower-casing lets "JPEG" and "jpeg" both map to 1.
    String name = formatName.toLowerCase();
    if (name.compareTo("jpeg") == 0 || name.compareTo("jpe") == 0 || name.compareTo("jpg") == 0) {
      return 1;
    }
    if (name.compareTo("bmp") == 0 || name.compareTo("dib") == 0) {
      return 2;
    }
    if (name.compareTo("png") == 0) {
      return 3;
    }
    if (name.compareTo("tif") == 0 || name.compareTo("tiff") == 0) {
      return 4;
    }
    if (name.compareTo("pcx") == 0) {
      return 5;
    }
    if (name.compareTo("wbmp") == 0) {
      return 6;
    }
    if (name.compareTo("gif") == 0) {
      return 7;
    }
    if (name.compareTo("psd") == 0) {
      return 8;
    }
    if (name.compareTo("jpeg2k") == 0 || name.compareTo("jp2") == 0 || name.compareTo("jpeg2000") == 0) {
      return 11;
    }
    return 0;
  }

  /**
   * Scans only the first count entries, so the unused zero slots of a partly filled array are
   * never compared.
   */
  private static boolean containsFormatId(int[] formatIds, int count, int formatId) {
    if (formatIds == null) {
      return false;
    }
    for (int i = 0; i < count; i++) {
      if (formatIds[i] == formatId) {
        return true;
      }
    }
    return false;
  }

  /**
   * Detects image format for {@code file}.
   *
   * @param file File to evaluate
   * @return Supported image format id or {@code 0}
   */
  public static int detectFormat(File file) {
    // The outer catch passes everything, including DecodeException, through sneakyThrow, so it
    // escapes without a throws clause.
    try {
      InputStream fileStream = null;
      try {
        fileStream = new FileInputStream(file);
        // Passing true means the result is filtered by the installed readers.
        return detectFormatFromStream(fileStream, file.getName(), true);
      } catch (DecodeException e) {
        throw e;
      } catch (Throwable e) {
        throw new DecodeException(2, e.toString(), e.getClass());
      } finally {
        // Runs after the return as well; fileStream is still null if the constructor threw.
        CommonUtils.closeQuietly(fileStream);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Filters a detected format id by the formats that have an installed reader.
   *
   * @param format   Detected image format id
   * @param supports Whether to check for an installed reader
   * @return {@code format}, or {@code 0} if it is checked and has no reader
   */
  private static int checkSupported(int format, boolean supports) {
    // With supports false the detected id is returned even when no reader is installed.
    if (!supports) {
      return format;
    }
    return containsFormatId(supportedFormatIds, supportedFormatIds.length, format) ? format : 0;
  }

  private static int detectFormatFromStream(InputStream fs, String fileName, boolean supported) throws DecodeException {
    long availableBytes;
    try {
      // For the FileInputStream that detectFormat opens, this is the remaining byte count, which
      // the WBMP check later compares with its computed length.
      availableBytes = fs.available();
    } catch (IOException e) {
      throw new DecodeException(10);
    }
    // An empty file returns 0 without reading any bytes.
    if (availableBytes == 0) {
      return 0;
    }

    // At most 20 bytes, and fewer for a shorter file; null here means the read failed.
    byte[] fileHeader = readHeader(fs, 20);
    if (fileHeader == null) {
      return 0;
    }
    int format = 0;

    // In this pass, format keeps the id the extension named even when that id's content check
    // fails, so the fallback pass skips that id. Example: "a.png" whose bytes match
    // JPEG_SIGNATURES fails the PNG check, leaves format 3, and the fallback returns 1.
    String extension = CommonUtils.getFileExtension(fileName);
    if (extension != null && extension.compareTo("") != 0) {
      if (matchesExtension(JPEG_EXTENSIONS, extension)) {
        format = 1;
        if (matchesAnySignature(fileHeader, JPEG_SIGNATURES)) {
          return checkSupported(format, supported);
        }
      }
      if (matchesExtension(BMP_EXTENSIONS, extension)) {
        format = 2;
        if (matchesAnySignature(fileHeader, BMP_SIGNATURES)) {
          return checkSupported(format, supported);
        }
      }
      if (matchesExtension(PNG_EXTENSIONS, extension)) {
        format = 3;
        if (matchesAnySignature(fileHeader, ImageFormatDetector.PNG_SIGNATURES)) {
          return checkSupported(format, supported);
        }
      }
      if (matchesExtension(TIFF_EXTENSIONS, extension)) {
        format = 4;
        if (matchesAnySignature(fileHeader, TIFF_SIGNATURES)) {
          return checkSupported(format, supported);
        }
      }
      if (matchesExtension(PCX_EXTENSIONS, extension)) {
        format = 5;
        if (matchesPcxHeader(fileHeader)) {
          return checkSupported(format, supported);
        }
      }
      if (matchesExtension(WBMP_EXTENSIONS, extension)) {
        format = 6;
        // WBMP has no signature table, so its fields must predict the exact file length instead.
        if (isLengthConsistent(fileHeader, availableBytes)) {
          return checkSupported(format, supported);
        }
      }
      if (matchesExtension(GIF_EXTENSIONS, extension)) {
        format = 7;
        if (matchesAnySignature(fileHeader, GIF_SIGNATURES)) {
          return checkSupported(format, supported);
        }
      }
      if (matchesExtension(PSD_EXTENSIONS, extension)) {
        format = 8;
        if (matchesAnySignature(fileHeader, PSD_SIGNATURES)) {
          return checkSupported(format, supported);
        }
      }
      if (matchesExtension(ImageFormatDetector.JP2_EXTENSIONS, extension)) {
        format = 11;
        if (matchesAnySignature(fileHeader, JP2_SIGNATURES)) {
          return checkSupported(format, supported);
        }
      }
    }

    // The first match wins, so a header that passes two checks gets the earlier id in this order.
    if (format != 1 && matchesAnySignature(fileHeader, JPEG_SIGNATURES)) {
      return checkSupported(1, supported);
    }
    if (format != 2 && matchesAnySignature(fileHeader, BMP_SIGNATURES)) {
      return checkSupported(2, supported);
    }
    if (format != 3 && matchesAnySignature(fileHeader, ImageFormatDetector.PNG_SIGNATURES)) {
      return checkSupported(3, supported);
    }
    if (format != 4 && matchesAnySignature(fileHeader, TIFF_SIGNATURES)) {
      return checkSupported(4, supported);
    }
    if (format != 5 && matchesPcxHeader(fileHeader)) {
      return checkSupported(5, supported);
    }
    if (format != 6 && isLengthConsistent(fileHeader, availableBytes)) {
      return checkSupported(6, supported);
    }
    if (format != 7 && matchesAnySignature(fileHeader, GIF_SIGNATURES)) {
      return checkSupported(7, supported);
    }
    if (format != 8 && matchesAnySignature(fileHeader, PSD_SIGNATURES)) {
      return checkSupported(8, supported);
    }
    if (format != 11 && matchesAnySignature(fileHeader, JP2_SIGNATURES)) {
      return checkSupported(11, supported);
    }

    return 0;
  }

  /**
   * Only bytes 0 and 2 are compared with PCX_SIGNATURES[0], and byte 1 may hold any value.
   */
  private static boolean matchesPcxHeader(byte[] header) {
    if (header == null || header.length < 3) {
      return false;
    }
    return header[0] == PCX_SIGNATURES[0][0] && header[2] == PCX_SIGNATURES[0][2];
  }

  /**
   * Reads a type varint, skips 2 bytes, then reads width and height varints, advancing by their
   * byte counts. It needs type 0, positive sizes, and length = header bytes + ceil(width/8) *
   * height. Example: one-byte width 10 and height 4 give cursor 2+1+1 = 4 and rows (10+7)/8 = 2,
   * so the expected length is 4 + 2*4 = 12.
   */
  private static boolean isLengthConsistent(byte[] header, long fileLength) {
    if (header == null || fileLength == 0) {
      return false;
    }
    if (header.length < 3) {
      return false;
    }

    int cursor = 0;

    // No ValidationResult is passed because the cursor moves a fixed 2 bytes here.
    int bpp = readVarint(header, cursor, null);
    cursor += 2;
    // One ValidationResult serves both calls; each call overwrites value with its own byte count
    // before it is read.
    ValidationResult validationResult = new ValidationResult();
    int width = readVarint(header, cursor, validationResult);
    cursor += ((Integer) validationResult.value).intValue();
    int height = readVarint(header, cursor, validationResult);
    cursor += ((Integer) validationResult.value).intValue();

    if (bpp != 0 || width <= 0 || height <= 0) {
      return false;
    }
    int bytesPerRow = (width + 7) / 8;
    long expectedFileLength = cursor + bytesPerRow * height;
    return fileLength == expectedFileLength;
  }

  private static boolean matchesExtension(String[] extensions, String extension) {
    if (extension == null || extensions == null) {
      return false;
    }
    for (String knownExt : extensions) {
      if (knownExt.compareToIgnoreCase(extension) == 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * The length is capped at available(), and any exception yields null, which makes the caller
   * return 0.
   */
  private static byte[] readHeader(InputStream fs, int minLength) {
    byte[] fileHeader = null;
    try {
      int minLengthAvailable = fs.available();
      if (minLength > minLengthAvailable) {
        minLength = minLengthAvailable;
      }

      fileHeader = new byte[minLength];
      // The mark before the read and the reset after it let the stream be read again from its
      // start.
      CommonUtils.markStream(fs, minLength);
      fs.read(fileHeader);
      CommonUtils.resetStream(fs);
    } catch (Exception ignored) {
      fileHeader = null;
    }
    return fileHeader;
  }

  /**
   * Compares each signature against the header from offset 0 and stops at the first full match. A
   * signature longer than the header is skipped, so a 2-byte header can match the 2-byte
   * BMP_SIGNATURES entry but never the 8-byte PNG one.
   */
  private static boolean matchesAnySignature(byte[] bytes, byte[][] signatures) {
    if (bytes == null || signatures == null) {
      return false;
    }

    // The longest length is used only to return false when every signature is empty.
    int maxSignatureLength = 0;
    int i, j;
    for (i = 0; i < signatures.length; i++) {
      if (maxSignatureLength < signatures[i].length) {
        maxSignatureLength = signatures[i].length;
      }
    }

    if (maxSignatureLength == 0) {
      return false;
    }

    byte[] signature = null;

    int compareByteCount = 0, fileHeaderLength = 0, offset = 0, signatureStart = 0;
    boolean found = false;
    for (j = 0; j < signatures.length && !found; j++) {
      signature = signatures[j];
      if (signature.length <= bytes.length) {
        /* Check for file signature */
        compareByteCount = signature.length;
        int matchesBytesCount = 0;
        for (i = 0; i < compareByteCount; i++) {
          if (signature[i] != bytes[i]) {
            matchesBytesCount = 0;
            break;
          } else {
            matchesBytesCount++;
          }
        }
        found = matchesBytesCount == compareByteCount;
      }
    }
    return found;
  }

  /**
   * Builds the value most significant group first, shifting by 7 and adding each byte's low 7 bits
   * while the high bit is set. Example: bytes 0x81, 0x00 give (1 << 7) | 0 = 128 with size 2. The
   * limit of 10 applies to the absolute array index, not to the count read.
   */
  private static int readVarint(byte[] stream, int start, ValidationResult consumed) {
    int result = 0;
    byte c = 0;
    int size = 0;
    int i = start;
    do {
      c = stream[i];
      size++;
      result <<= 7;
      result |= c & 0x7f;
    } while (((c & 0x80) != 0) && (++i) < 10);
    if (consumed != null) {
      // The byte count lets callers advance their cursor past a field of varying width.
      consumed.value = new Integer(size);
    }
    return result;
  }

  /**
   * Rethrows {@code thrown} unchanged, also when it is a checked exception that is not declared.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is unchecked, so nothing checks it at runtime. The declared return type lets
    // callers write "throw sneakyThrow(t)" so the compiler sees the path end.
    throw (T) thrown;
  }
}
