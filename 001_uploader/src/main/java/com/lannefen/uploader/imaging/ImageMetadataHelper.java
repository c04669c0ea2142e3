/*
 * Reads EXIF, GPS and IPTC values from image metadata through the metadata-extractor library, and
 * rewrites the raw bytes of an EXIF APP1 block and a Photoshop resource block to match a converted
 * image. Three static name-to-id tables, filled once in the static initializer with lowercase
 * keys, back the lookups in readTagValues, which fills caller-owned two-row arrays of names and
 * values. buildExifData checks the Exif and TIFF headers, then patchExifDirectory walks the
 * directory entries, follows linked and nested directories, and calls writeExifValue and
 * replaceThumbnail to change values in a copy of the bytes. buildPhotoshopIptcBlock scans for one
 * resource and wraps it in a fresh header. Most failures end in a default or null result instead
 * of an exception.
 */
package com.lannefen.uploader.imaging;

import com.lannefen.uploader.FileSelectionState;
import com.lannefen.uploader.ImageInfo;
import com.lannefen.uploader.upload.ConvertedImage;
import com.lannefen.uploader.upload.SourceFileInfo;
import com.lannefen.uploader.util.CommonUtils;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.exif.ExifDescriptor;
import com.drew.metadata.exif.ExifDirectory;
import com.drew.metadata.exif.GpsDirectory;
import com.drew.metadata.iptc.IptcDirectory;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

import javax.imageio.ImageIO;

/**
 * Has only static members. The tag tables are written once when the class loads and are only read
 * after that.
 */
public final class ImageMetadataHelper {
    /**
     * Each table maps a lowercased tag name to its numeric tag id. Callers lowercase the name
     * before each lookup, so "ExifMake" and "exifmake" both find 271.
     */
    private static HashMap exifTagIds;
    private static HashMap iptcTagIds;
    private static HashMap gpsTagIds;

    /**
     * Tests the lowercased name against the GPS table only. A numeric custom tag such as "41995"
     * is never a GPS key, so such tags are always read from the EXIF directory.
     */
    private static boolean isGpsTag(String tag) {
        return ImageMetadataHelper.gpsTagIds.containsKey(tag.toLowerCase());
    }

    /**
     * Returns the mapped id, or -1 when the name is absent from a non-null table. Callers treat
     * any negative result as "no such tag" and leave the value empty.
     */
    private static int lookupTagId(final String tag, final HashMap tagsIds) {
        int result = -1;
        if (tagsIds == null || tagsIds.containsKey(tag.toLowerCase())) {
            final Integer id = (Integer)tagsIds.get(tag.toLowerCase());
            result = id;
        }
        return result;
    }

    /**
     * The arrays are two rows of equal length. Row 0 holds tag names from the caller, and row 1 is
     * overwritten in place with the matching values as strings, or "" when a tag is not present.
     * The stream is consumed by the metadata read. Any Throwable is swallowed, so a failure
     * partway leaves the earlier slots filled and the later ones unchanged.
     */
    public static void readTagValues(final InputStream fs, final String[][] exifTags, final String[][] iptcTags, final String charset) {
        Directory iptcDirectory = null;
        Directory exifDirectory = null;
        Directory gpsDirectory = null;
        try {
            final Metadata metadata = ImageInfo.readMetadata(fs);
            if (metadata == null) {
                return;
            }
            // EXIF and GPS tags share the exifTags array. The block runs only when there is at
            // least one name and both rows have the same length.
            if (exifTags != null && exifTags[0].length > 0 && exifTags[0].length == exifTags[1].length) {
                exifDirectory = metadata.getDirectory(ExifDirectory.class);
                gpsDirectory = metadata.getDirectory(GpsDirectory.class);
                for (int count = exifTags[0].length, i = 0; i < count; ++i) {
                    int value = 0;
                    boolean isCustomTag = false;
                    final String tag = exifTags[0][i];
                    if (!ImageMetadataHelper.exifTagIds.containsKey(tag.toLowerCase()) && !ImageMetadataHelper.gpsTagIds.containsKey(tag.toLowerCase())) {
                        // Unknown names may still denote a numeric tag id
                        final Integer tagId = FileSelectionState.parseInteger(tag);
                        // A name that is neither a known key nor an integer is skipped entirely,
                        // and its slot in row 1 keeps whatever the caller put there.
                        if (tagId == null) {
                            continue;
                        }
                        value = tagId;
                        isCustomTag = true;
                    }
                    else {
                        // Known names resolve through the GPS table first, then the EXIF table, so
                        // the id matches the directory chosen below.
                        value = (isGpsTag(tag) ? lookupTagId(tag, ImageMetadataHelper.gpsTagIds) : lookupTagId(tag, ImageMetadataHelper.exifTagIds));
                    }
                    String tagValue = null;
                    // Custom numeric ids always take this EXIF branch, because isGpsTag only
                    // matches names in the GPS table.
                    if (!isGpsTag(tag)) {
                        if (value >= 0 && exifDirectory.containsTag(value)) {
                            // 37510 is the id mapped to ExifUserComment and 36864 the id mapped to
                            // ExifExifVersion. These two are formatted by ExifDescriptor instead
                            // of by the raw-value path.
                            if (value == 37510) {
                                final ExifDescriptor descriptor = new ExifDescriptor(exifDirectory);
                                tagValue = descriptor.getUserCommentDescription();
                            }
                            else if (value == 36864) {
                                final ExifDescriptor descriptor = new ExifDescriptor(exifDirectory);
                                tagValue = descriptor.getExifVersionDescription();
                            }
                            else {
                                tagValue = getString(exifDirectory, value, "");
                            }
                        }
                        // The caller's name is replaced by a canonical form in uppercase hex, even
                        // when the tag was not found. For example, "41995" becomes
                        // "ExifCustom_A40B".
                        if (isCustomTag) {
                            exifTags[0][i] = "ExifCustom_" + Integer.toHexString(value).toUpperCase();
                        }
                    }
                    else if (value >= 0 && gpsDirectory.containsTag(value)) {
                        tagValue = getString(gpsDirectory, value, charset);
                    }
                    // A missing tag becomes "" instead of null, so every processed slot in row 1
                    // holds a string.
                    if (tagValue != null) {
                        exifTags[1][i] = tagValue;
                    }
                    else {
                        exifTags[1][i] = "";
                    }
                }
            }
            // The IPTC block is independent of the EXIF block and runs even when exifTags was
            // skipped.
            if (iptcTags != null && iptcTags.length > 0 && iptcTags[0].length == iptcTags[1].length) {
                iptcDirectory = metadata.getDirectory(IptcDirectory.class);
                for (int count = iptcTags[0].length, j = 0; j < count; ++j) {
                    final String value2 = iptcTags[0][j];
                    // IPTC names are matched only against the IPTC table. Numeric custom ids are
                    // not supported here, so unknown names give -1 and an empty value.
                    final int tagId2 = lookupTagId(value2, ImageMetadataHelper.iptcTagIds);
                    String tagValue2 = null;
                    if (tagId2 >= 0) {
                        tagValue2 = getString(iptcDirectory, tagId2, charset);
                    }
                    if (tagValue2 != null) {
                        iptcTags[1][j] = tagValue2;
                    }
                    else {
                        iptcTags[1][j] = "";
                    }
                }
            }
        }
        catch (Throwable t) {}
    }

    // The served Directory has no getString(int, String charset): a byte array value (the raw bytes of
    // an undefined-format tag) is read as text in the given charset, any other value as getString(int) gives it.
    private static String getString(final Directory directory, final int tagType, final String charset) {
        // getObject returns the value as the library decoded it. Only byte arrays are decoded with
        // the charset.
        final Object value = directory.getObject(tagType);
        if (value instanceof byte[]) {
            try {
                return new String((byte[])value, charset);
            }
            catch (java.io.UnsupportedEncodingException e) {}
        }
        // This line is also reached when the charset name is unsupported, so the caller still gets
        // the library's default rendering of the bytes.
        return directory.getString(tagType);
    }

    /**
     * Returns the clockwise angle, in degrees, implied by the id the table maps to ExifOrientation
     * (274). If the file has no such tag, or the metadata cannot be read, the result is 0.
     */
    public static int getOrientationAngle(final File imageFile) {
        int result = 0;
        try {
            final Metadata metadata = ImageInfo.readMetadata(imageFile);
            if (metadata == null) {
                throw new Exception("Unable to read metadata from file " + imageFile.getName());
            }
            final ExifDirectory exifDir = (ExifDirectory)metadata.getDirectory(ExifDirectory.class);
            if (exifDir.containsTag(274)) {
                // Only three orientation values are recognised: 8 gives 270, 6 gives 90 and 3
                // gives 180. Every other value, including any mirrored variant, falls to 0.
                switch (exifDir.getInt(274)) {
                    case 8: {
                        result = 270;
                        break;
                    }
                    case 6: {
                        result = 90;
                        break;
                    }
                    case 3: {
                        result = 180;
                        break;
                    }
                    default: {
                        result = 0;
                        break;
                    }
                }
            }
        }
        catch (Exception ex) {}
        return result;
    }

    /**
     * Returns the raw value of the id mapped to ExifColorSpace (40961). The result is 1 when the
     * tag is absent or the metadata cannot be read, so callers always get a number.
     */
    public static int getColorSpace(final File imageFile) {
        int result = 1;
        try {
            final Metadata metadata = ImageInfo.readMetadata(imageFile);
            if (metadata == null) {
                throw new Exception("Unable to read metadata from file " + imageFile.getName());
            }
            final ExifDirectory exifDir = (ExifDirectory)metadata.getDirectory(ExifDirectory.class);
            if (exifDir.containsTag(40961)) {
                result = exifDir.getInt(40961);
            }
        }
        catch (Exception ex) {}
        return result;
    }

    /**
     * Assembles an unsigned 16-bit value in the range 0 to 65535 from two bytes in the chosen byte
     * order. For example, bytes 0x2A 0x00 give 42 when little-endian and 10752 when big-endian.
     */
    private static int readUInt16(final byte[] buf, final int offset, final boolean little_endian) {
        if (little_endian) {
            return (buf[offset] & 0xFF) | (buf[offset + 1] & 0xFF) << 8;
        }
        return (buf[offset] & 0xFF) << 8 | (buf[offset + 1] & 0xFF);
    }

    /**
     * The result is a signed int, so a stored value of 2^31 or more comes back negative. Leaving
     * the top byte unmasked makes no difference, because it is shifted by 24.
     */
    private static int readUInt32(final byte[] buf, final int offset, final boolean little_endian) {
        if (little_endian) {
            return (buf[offset] & 0xFF) | (buf[offset + 1] & 0xFF) << 8 | (buf[offset + 2] & 0xFF) << 16 | buf[offset + 3] << 24;
        }
        return (buf[offset] & 0xFF) << 24 | (buf[offset + 1] & 0xFF) << 16 | (buf[offset + 2] & 0xFF) << 8 | (buf[offset + 3] & 0xFF);
    }

    /**
     * Writes the low 32 bits of value in the chosen byte order. Mixing >> and >>> is harmless,
     * because each result is cast to a byte.
     */
    private static void writeUInt32(final byte[] buf, final int offset, final int value, final boolean little_endian) {
        if (little_endian) {
            buf[offset] = (byte)value;
            buf[offset + 1] = (byte)(value >>> 8);
            buf[offset + 2] = (byte)(value >>> 16);
            buf[offset + 3] = (byte)(value >> 24);
        }
        else {
            buf[offset] = (byte)(value >> 24);
            buf[offset + 1] = (byte)(value >>> 16);
            buf[offset + 2] = (byte)(value >>> 8);
            buf[offset + 3] = (byte)value;
        }
    }

    /**
     * Expects item.data to start with "Exif" in the first six bytes, followed by a TIFF header. It
     * returns null for a missing or unrecognised block, otherwise a patched copy that may differ
     * in length from the input.
     */
    public static byte[] buildExifData(final ConvertedImage item, final SourceFileInfo options) {
        if (item.data == null) {
            return null;
        }
        // The clone means the patches never touch the caller's item.data, even though
        // writeExifValue writes in place.
        final byte[] exifApp1Data = item.data.clone();
        final String exifHeader = new String(exifApp1Data, 0, 6);
        if (!exifHeader.startsWith("Exif")) {
            return null;
        }
        // "II" marks little-endian data and "MM" big-endian. Any other pair aborts, because the
        // byte order is needed for every later read.
        final String tiffHeader = new String(exifApp1Data, 6, 2);
        boolean littleEndian;
        if (tiffHeader.equals("II")) {
            littleEndian = true;
        }
        else {
            if (!tiffHeader.equals("MM")) {
                return null;
            }
            littleEndian = false;
        }
        // The TIFF magic number 42 confirms that the byte order was read correctly. With the wrong
        // order it would read as 10752.
        if (readUInt16(exifApp1Data, 8, littleEndian) != 42) {
            return null;
        }
        // The first directory is taken to start right after the 8-byte TIFF header, at 6 + 8 = 14
        // in the buffer. The offset stored at bytes 10 to 13 is not read.
        final int exifTiffHeaderOffset = 14;
        return patchExifDirectory(exifApp1Data, exifTiffHeaderOffset, item, options, littleEndian);
    }

    // Offsets stored in the data are relative to the TIFF header, which follows the 6-byte "Exif" prefix
    private static byte[] patchExifDirectory(byte[] data, final int dirOffset, final ConvertedImage item, final SourceFileInfo options, final boolean littleEndian) {
        // Each directory begins with a 16-bit entry count, followed by 12-byte entries: tag id (2
        // bytes), type (2), count (4) and value or offset (4).
        final int tagsNum = readUInt16(data, dirOffset, littleEndian);
        int size = 0;
        // size carries the byte length of a replaced thumbnail from the 513 entry to the 514
        // entry. This works only when 513 comes earlier in the same directory.
        int pos = dirOffset + 2;
        for (int i = 0; i < tagsNum; ++i) {
            try {
                final int tagID = readUInt16(data, pos, littleEndian);
                switch (tagID) {
                    case 34665: {
                        // The value of this entry is followed as the offset of a nested directory,
                        // which is patched recursively. Adding 6 turns the TIFF-relative offset
                        // into a buffer index.
                        final int nextDirOffset = readUInt32(data, pos + 8, littleEndian) + 6;
                        data = patchExifDirectory(data, nextDirOffset, item, options, littleEndian);
                        break;
                    }
                    case 513: {
                        if (options.rotation > 0) {
                            // The thumbnail is regenerated only for a rotated image. The entry's
                            // value, plus 6, is where the new thumbnail bytes start.
                            final int thumbnailOffset = readUInt32(data, pos + 8, littleEndian) + 6;
                            data = replaceThumbnail(data, thumbnailOffset, options);
                            // replaceThumbnail cuts the buffer at thumbnailOffset and appends the
                            // new JPEG, so the difference is exactly its length. For example, an
                            // offset of 1000 and a 4000-byte JPEG give 5000 - 1000 = 4000.
                            // Everything after the old thumbnail start is dropped.
                            size = data.length - thumbnailOffset;
                            break;
                        }
                        break;
                    }
                    case 514: {
                        if (size > 0) {
                            writeExifValue(data, pos, size, littleEndian);
                            break;
                        }
                        break;
                    }
                    case 282: {
                        // Both resolution entries receive the pixel dimensions of the converted
                        // item, written as a count over 1 when the entry is a RATIONAL.
                        writeExifValue(data, pos, item.dimensions.width, littleEndian);
                        break;
                    }
                    case 283: {
                        writeExifValue(data, pos, item.dimensions.height, littleEndian);
                        break;
                    }
                    case 296: {
                        writeExifValue(data, pos, 2, littleEndian);
                        break;
                    }
                    case 274: {
                        // The orientation entry is reset to 1, which is the value
                        // getOrientationAngle maps to 0 degrees.
                        writeExifValue(data, pos, 1, littleEndian);
                        break;
                    }
                    case 40961: {
                        if (!options.enabled) {
                            writeExifValue(data, pos, 1, littleEndian);
                            break;
                        }
                        break;
                    }
                    case 40962: {
                        // A rotation of 90 or 270 swaps the two stored dimensions. For example, a
                        // rotation of 90 with a size of 800×600 writes 600 here and 800 below;
                        // rotations of 0 or 180 keep 800 and 600.
                        writeExifValue(data, pos, (options.rotation % 180 == 0) ? options.size.width : options.size.height, littleEndian);
                        break;
                    }
                    case 40963: {
                        writeExifValue(data, pos, (options.rotation % 180 == 0) ? options.size.height : options.size.width, littleEndian);
                        break;
                    }
                }
            }
            catch (Exception e) {
                CommonUtils.logException(e);
            }
            // pos moves past the entry even when handling it threw an exception. That keeps the
            // walk aligned, and the failure is only logged.
            pos += 12;
        }
        // After the entries comes a 32-bit link to the next directory, relative to the TIFF
        // header.
        final int nextDirOffset2 = readUInt32(data, pos, littleEndian);
        // The link is followed only when it is non-zero, lies inside the buffer and is not behind
        // the current position. A link pointing backward therefore cannot restart the walk.
        if (nextDirOffset2 != 0 && nextDirOffset2 < data.length && nextDirOffset2 >= pos) {
            data = patchExifDirectory(data, nextDirOffset2 + 6, item, options, littleEndian);
        }
        return data;
    }

    /**
     * Returns either the input array unchanged or a new array: the original bytes up to
     * thumbnailOffset, followed by a JPEG of the source file rotated by options.rotation.
     */
    private static byte[] replaceThumbnail(final byte[] data, final int thumbnailOffset, final SourceFileInfo options) {
        if (thumbnailOffset < 0 || thumbnailOffset > data.length) {
            return data;
        }
        // The thumbnail is encoded from the full source image that ImageLoader reads, not from the
        // old embedded thumbnail.
        BufferedImage thumbnailBitmap = ImageLoader.readImage(options.file, false);
        if (thumbnailBitmap == null) {
            return data;
        }
        byte[] output = null;
        try {
            thumbnailBitmap = ImageUtils.rotateImage(thumbnailBitmap, options.rotation);
            final ByteArrayOutputStream stream = new ByteArrayOutputStream();
            ImageIO.write(thumbnailBitmap, "jpg", stream);
            stream.flush();
            output = stream.toByteArray();
            stream.close();
            if (output == null) {
                return data;
            }
            // Nothing from the old buffer is kept past thumbnailOffset, so any data stored after
            // the thumbnail is lost.
            final byte[] result = new byte[thumbnailOffset + output.length];
            System.arraycopy(data, 0, result, 0, thumbnailOffset);
            System.arraycopy(output, 0, result, thumbnailOffset, output.length);
            return result;
        }
        catch (Exception e) {
            return data;
        }
    }

    // Only single values of type SHORT (3), LONG (4) or RATIONAL (5) are rewritten
    private static void writeExifValue(final byte[] data, final int tagOffset, final int tagValue, final boolean littleEndian) throws Exception {
        // Skips the 2-byte tag id to reach the type field, then the 4-byte count, then the value
        // field at tagOffset + 8.
        int offset = tagOffset + 2;
        final int tagType = readUInt16(data, offset, littleEndian);
        offset += 2;
        final int tagSize = readUInt32(data, offset, littleEndian);
        // Multi-valued entries are left unchanged. Counts of 0 and 1 both go on to be written.
        if (tagSize > 1) {
            return;
        }
        offset += 4;
        // A RATIONAL does not fit in the 4-byte field, so the field holds a TIFF-relative offset,
        // plus 6. The value is stored there as tagValue/1; for example, a width of 1024 becomes
        // 1024 over 1.
        if (tagType == 5) {
            offset = readUInt32(data, offset, littleEndian) + 6;
            writeUInt32(data, offset, tagValue, littleEndian);
            writeUInt32(data, offset + 4, 1, littleEndian);
        }
        else if (tagType == 4) {
            writeUInt32(data, offset, tagValue, littleEndian);
        }
        else {
            // The exception propagates to patchExifDirectory, which logs it and moves on to the
            // next entry.
            if (tagType != 3) {
                throw new Exception("Unsupported exif tag type");
            }
            // A SHORT occupies the first two bytes of the value field, in the block's byte order.
            // Only the low 16 bits of tagValue survive.
            if (littleEndian) {
                data[offset] = (byte)tagValue;
                data[offset + 1] = (byte)(tagValue >>> 8);
            }
            else {
                data[offset] = (byte)(tagValue >>> 8);
                data[offset + 1] = (byte)tagValue;
            }
        }
    }

    /**
     * Returns a new buffer holding a 14-byte header followed by the first resource with id 1028
     * found in iptcData. It returns null if the input is missing, the header does not start with
     * "Photoshop", the resource is absent or a size runs past the end.
     */
    public static byte[] buildPhotoshopIptcBlock(final byte[] iptcData) {
        if (iptcData == null) {
            return null;
        }
        final String header = new String(iptcData, 0, 14);
        if (!header.startsWith("Photoshop")) {
            return null;
        }
        try {
            // Resources are read big-endian, and the scan starts right after the 14-byte header.
            int pos = 14;
            while (true) {
                int resourceOffset;
                int signature;
                // Look for the next "8BIM" image resource signature
                do {
                    if (pos >= iptcData.length) {
                        return null;
                    }
                    // resourceOffset remembers where the signature starts, so the copy later
                    // includes the whole resource. The scan moves in 4-byte steps, so a signature
                    // is found only on those step boundaries.
                    resourceOffset = pos;
                    signature = readUInt32(iptcData, pos, false);
                    pos += 4;
                } while (signature != 943868237);
                final int resourceId = readUInt16(iptcData, pos, false);
                pos += 2;
                // The name is a length byte followed by that many characters, padded to an even
                // total. A length of 0 gives 1 and then 2; a length of 4 gives 5 and then 6.
                int nameSize = (iptcData[pos] & 0xFF) + 1;
                nameSize += nameSize % 2;
                int dataPos = pos + nameSize;
                // The data length is padded to an even size, so 5 becomes 6. A size of 2^31 or
                // more reads as negative and is rejected below.
                final int dataSize = readUInt32(iptcData, dataPos, false) + readUInt32(iptcData, dataPos, false) % 2;
                dataPos += 4;
                // The two-part check keeps the sum dataPos + dataSize from overflowing. The
                // declared data must fit in what remains of the buffer.
                if (dataSize < 0 || dataPos > iptcData.length || dataSize > iptcData.length - dataPos) {
                    return null;
                }
                // Resource 1028 holds the IPTC-NAA record
                if (resourceId == 1028) {
                    // 4 signature bytes, 2 id bytes, the padded name and 4 size bytes. With an
                    // empty name this is 2 + 6 + 4 = 12 bytes.
                    final int resourceHeaderSize = nameSize + 6 + 4;
                    final byte[] result = new byte[resourceHeaderSize + 14 + dataSize];
                    // "Photoshop 3.0" header followed by a zero byte
                    result[0] = 80;
                    result[1] = 104;
                    result[2] = 111;
                    result[3] = 116;
                    result[4] = 111;
                    result[5] = 115;
                    result[6] = 104;
                    result[7] = 111;
                    result[8] = 112;
                    result[9] = 32;
                    result[10] = 51;
                    result[11] = 46;
                    result[12] = 48;
                    result[13] = 0;
                    // Copies the resource, from its signature through its padded data, directly
                    // after the 14-byte header.
                    System.arraycopy(iptcData, resourceOffset, result, 14, resourceHeaderSize + dataSize);
                    return result;
                }
                // Jumps over the data of a resource that is not wanted and resumes the scan at the
                // next one.
                pos = dataPos + dataSize;
            }
        }
        catch (IndexOutOfBoundsException ex) {
            // Reading a partial header near the end of the buffer lands here, so a truncated block
            // gives null instead of an exception.
            return null;
        }
    }

    /**
     * Returns the embedded EXIF thumbnail bytes, or null when the metadata cannot be read or
     * reading fails. The stream is consumed.
     */
    static byte[] readThumbnailBytes(final InputStream fs) {
        byte[] result = null;
        try {
            final Metadata metadata = ImageInfo.readMetadata(fs);
            if (metadata != null) {
                final ExifDirectory exifDirectory = (ExifDirectory)metadata.getDirectory(ExifDirectory.class);
                result = exifDirectory.getThumbnailData();
            }
        }
        catch (Exception ex) {}
        return result;
    }

    static {
        // Keys are lowercased on insert, to match the toLowerCase() call every lookup makes.
        ImageMetadataHelper.exifTagIds = new HashMap();
        ImageMetadataHelper.iptcTagIds = new HashMap();
        ImageMetadataHelper.gpsTagIds = new HashMap();
        ImageMetadataHelper.exifTagIds.put("ExifCompressedBitsPerPixel".toLowerCase(), new Integer(37122));
        ImageMetadataHelper.exifTagIds.put("ExifMakerNote".toLowerCase(), new Integer(37500));
        ImageMetadataHelper.exifTagIds.put("ExifInteroperabilityIndex".toLowerCase(), new Integer(40965));
        ImageMetadataHelper.exifTagIds.put("ExifContrast".toLowerCase(), new Integer(41992));
        ImageMetadataHelper.exifTagIds.put("ExifThumbnailWidth".toLowerCase(), new Integer(256));
        ImageMetadataHelper.exifTagIds.put("ExifThumbnailHeight".toLowerCase(), new Integer(257));
        ImageMetadataHelper.exifTagIds.put("ExifBitsPerSample".toLowerCase(), new Integer(258));
        ImageMetadataHelper.exifTagIds.put("ExifCompression".toLowerCase(), new Integer(259));
        ImageMetadataHelper.exifTagIds.put("ExifPhotometricInterpretation".toLowerCase(), new Integer(262));
        ImageMetadataHelper.exifTagIds.put("ExifImageDescription".toLowerCase(), new Integer(270));
        ImageMetadataHelper.exifTagIds.put("ExifMake".toLowerCase(), new Integer(271));
        ImageMetadataHelper.exifTagIds.put("ExifModel".toLowerCase(), new Integer(272));
        ImageMetadataHelper.exifTagIds.put("ExifStripOffsets".toLowerCase(), new Integer(273));
        ImageMetadataHelper.exifTagIds.put("ExifOrientation".toLowerCase(), new Integer(274));
        ImageMetadataHelper.exifTagIds.put("ExifSamplesPerPixel".toLowerCase(), new Integer(277));
        ImageMetadataHelper.exifTagIds.put("ExifRowsPerStrip".toLowerCase(), new Integer(278));
        ImageMetadataHelper.exifTagIds.put("ExifStripByteCounts".toLowerCase(), new Integer(279));
        ImageMetadataHelper.exifTagIds.put("ExifXResolution".toLowerCase(), new Integer(282));
        ImageMetadataHelper.exifTagIds.put("ExifYResolution".toLowerCase(), new Integer(283));
        ImageMetadataHelper.exifTagIds.put("ExifPlanarConfiguration".toLowerCase(), new Integer(284));
        ImageMetadataHelper.exifTagIds.put("ExifResolutionUnit".toLowerCase(), new Integer(296));
        ImageMetadataHelper.exifTagIds.put("ExifTransferFunction".toLowerCase(), new Integer(301));
        ImageMetadataHelper.exifTagIds.put("ExifSoftware".toLowerCase(), new Integer(305));
        ImageMetadataHelper.exifTagIds.put("ExifDateTime".toLowerCase(), new Integer(306));
        ImageMetadataHelper.exifTagIds.put("ExifArtist".toLowerCase(), new Integer(315));
        ImageMetadataHelper.exifTagIds.put("ExifWhitePoint".toLowerCase(), new Integer(318));
        ImageMetadataHelper.exifTagIds.put("ExifPrimaryChromaticities".toLowerCase(), new Integer(319));
        ImageMetadataHelper.exifTagIds.put("ExifYCbCrCoefficients".toLowerCase(), new Integer(529));
        ImageMetadataHelper.exifTagIds.put("ExifYCbCrSubSampling".toLowerCase(), new Integer(530));
        ImageMetadataHelper.exifTagIds.put("ExifYCbCrPositioning".toLowerCase(), new Integer(531));
        ImageMetadataHelper.exifTagIds.put("ExifReferenceBlackWhite".toLowerCase(), new Integer(532));
        ImageMetadataHelper.exifTagIds.put("ExifCFAPattern".toLowerCase(), new Integer(33422));
        ImageMetadataHelper.exifTagIds.put("ExifCopyright".toLowerCase(), new Integer(33432));
        ImageMetadataHelper.exifTagIds.put("ExifExposureTime".toLowerCase(), new Integer(33434));
        ImageMetadataHelper.exifTagIds.put("ExifFNumber".toLowerCase(), new Integer(33437));
        ImageMetadataHelper.exifTagIds.put("ExifExposureProgram".toLowerCase(), new Integer(34850));
        ImageMetadataHelper.exifTagIds.put("ExifSpectralSensitivity".toLowerCase(), new Integer(34852));
        ImageMetadataHelper.exifTagIds.put("ExifISOSpeedRatings".toLowerCase(), new Integer(34855));
        ImageMetadataHelper.exifTagIds.put("ExifOECF".toLowerCase(), new Integer(34856));
        ImageMetadataHelper.exifTagIds.put("ExifExifVersion".toLowerCase(), new Integer(36864));
        ImageMetadataHelper.exifTagIds.put("ExifDateTimeOriginal".toLowerCase(), new Integer(36867));
        ImageMetadataHelper.exifTagIds.put("ExifDateTimeDigitized".toLowerCase(), new Integer(36868));
        ImageMetadataHelper.exifTagIds.put("ExifComponentsConfiguration".toLowerCase(), new Integer(37121));
        ImageMetadataHelper.exifTagIds.put("ExifShutterSpeed".toLowerCase(), new Integer(37377));
        ImageMetadataHelper.exifTagIds.put("ExifApertureValue".toLowerCase(), new Integer(37378));
        ImageMetadataHelper.exifTagIds.put("ExifBrightnessValue".toLowerCase(), new Integer(37379));
        ImageMetadataHelper.exifTagIds.put("ExifExposureBiasValue".toLowerCase(), new Integer(37380));
        ImageMetadataHelper.exifTagIds.put("ExifMaxApertureValue".toLowerCase(), new Integer(37381));
        ImageMetadataHelper.exifTagIds.put("ExifSubjectDistance".toLowerCase(), new Integer(37382));
        ImageMetadataHelper.exifTagIds.put("ExifMeteringMode".toLowerCase(), new Integer(37383));
        ImageMetadataHelper.exifTagIds.put("ExifLightSource".toLowerCase(), new Integer(37384));
        ImageMetadataHelper.exifTagIds.put("ExifFlash".toLowerCase(), new Integer(37385));
        ImageMetadataHelper.exifTagIds.put("ExifFocalLength".toLowerCase(), new Integer(37386));
        ImageMetadataHelper.exifTagIds.put("ExifFlashEnergy".toLowerCase(), new Integer(37387));
        ImageMetadataHelper.exifTagIds.put("ExifSpatialFrequencyResponse".toLowerCase(), new Integer(37388));
        ImageMetadataHelper.exifTagIds.put("ExifSubjectLocation".toLowerCase(), new Integer(37396));
        ImageMetadataHelper.exifTagIds.put("ExifExposureIndex".toLowerCase(), new Integer(37397));
        ImageMetadataHelper.exifTagIds.put("ExifUserComment".toLowerCase(), new Integer(37510));
        ImageMetadataHelper.exifTagIds.put("ExifSubSecTime".toLowerCase(), new Integer(37520));
        ImageMetadataHelper.exifTagIds.put("ExifSubSecTimeOriginal".toLowerCase(), new Integer(37521));
        ImageMetadataHelper.exifTagIds.put("ExifSubSecTimeDigitized".toLowerCase(), new Integer(37522));
        ImageMetadataHelper.exifTagIds.put("ExifFlashPixVersion".toLowerCase(), new Integer(40960));
        ImageMetadataHelper.exifTagIds.put("ExifColorSpace".toLowerCase(), new Integer(40961));
        ImageMetadataHelper.exifTagIds.put("ExifImageWidth".toLowerCase(), new Integer(40962));
        ImageMetadataHelper.exifTagIds.put("ExifImageHeight".toLowerCase(), new Integer(40963));
        ImageMetadataHelper.exifTagIds.put("ExifRelatedSoundFile".toLowerCase(), new Integer(40964));
        ImageMetadataHelper.exifTagIds.put("ExifFlashEnergy".toLowerCase(), new Integer(41483));
        ImageMetadataHelper.exifTagIds.put("ExifSpatialFrequencyResponse".toLowerCase(), new Integer(41484));
        ImageMetadataHelper.exifTagIds.put("ExifFocalPlaneXResolution".toLowerCase(), new Integer(41486));
        ImageMetadataHelper.exifTagIds.put("ExifFocalPlaneYResolution".toLowerCase(), new Integer(41487));
        ImageMetadataHelper.exifTagIds.put("ExifFocalPlaneResolutionUnit".toLowerCase(), new Integer(41488));
        ImageMetadataHelper.exifTagIds.put("ExifSubjectLocation".toLowerCase(), new Integer(41492));
        ImageMetadataHelper.exifTagIds.put("ExifExposureIndex".toLowerCase(), new Integer(41493));
        ImageMetadataHelper.exifTagIds.put("ExifSensingMethod".toLowerCase(), new Integer(41495));
        ImageMetadataHelper.exifTagIds.put("ExifFileSource".toLowerCase(), new Integer(41728));
        ImageMetadataHelper.exifTagIds.put("ExifSceneType".toLowerCase(), new Integer(41729));
        ImageMetadataHelper.exifTagIds.put("ExifCFAPattern".toLowerCase(), new Integer(41730));
        // IPTC names map to the numeric ids that getString passes to the IPTC directory.
        ImageMetadataHelper.iptcTagIds.put("IptcCaption".toLowerCase(), new Integer(632));
        ImageMetadataHelper.iptcTagIds.put("IptcWriter".toLowerCase(), new Integer(634));
        ImageMetadataHelper.iptcTagIds.put("IptcHeadline".toLowerCase(), new Integer(617));
        ImageMetadataHelper.iptcTagIds.put("IptcSpecialInstructions".toLowerCase(), new Integer(552));
        ImageMetadataHelper.iptcTagIds.put("IptcByLine".toLowerCase(), new Integer(592));
        ImageMetadataHelper.iptcTagIds.put("IptcByLineTitle".toLowerCase(), new Integer(597));
        ImageMetadataHelper.iptcTagIds.put("IptcCredit".toLowerCase(), new Integer(622));
        ImageMetadataHelper.iptcTagIds.put("IptcSource".toLowerCase(), new Integer(627));
        ImageMetadataHelper.iptcTagIds.put("IptcObjectName".toLowerCase(), new Integer(517));
        ImageMetadataHelper.iptcTagIds.put("IptcDateCreated".toLowerCase(), new Integer(567));
        ImageMetadataHelper.iptcTagIds.put("IptcCity".toLowerCase(), new Integer(602));
        ImageMetadataHelper.iptcTagIds.put("IptcState".toLowerCase(), new Integer(607));
        ImageMetadataHelper.iptcTagIds.put("IptcCountry".toLowerCase(), new Integer(613));
        ImageMetadataHelper.iptcTagIds.put("IptcOriginalTransmissionReference".toLowerCase(), new Integer(615));
        ImageMetadataHelper.iptcTagIds.put("IptcCategory".toLowerCase(), new Integer(527));
        ImageMetadataHelper.iptcTagIds.put("IptcSupplementaryCategory".toLowerCase(), new Integer(532));
        ImageMetadataHelper.iptcTagIds.put("IptcUrgency".toLowerCase(), new Integer(522));
        ImageMetadataHelper.iptcTagIds.put("IptcKeyword".toLowerCase(), new Integer(537));
        ImageMetadataHelper.iptcTagIds.put("IptcCopyrightNotice".toLowerCase(), new Integer(628));
        // GPS ids start at 0. lookupTagId's -1 sentinel keeps them apart from "not found", and the
        // readTagValues checks use value >= 0.
        ImageMetadataHelper.gpsTagIds.put("ExifGpsVersionID".toLowerCase(), new Integer(0));
        ImageMetadataHelper.gpsTagIds.put("ExifGpsLatitudeRef".toLowerCase(), new Integer(1));
        ImageMetadataHelper.gpsTagIds.put("ExifGpsLatitude".toLowerCase(), new Integer(2));
        ImageMetadataHelper.gpsTagIds.put("ExifGpsLongitudeRef".toLowerCase(), new Integer(3));
        ImageMetadataHelper.gpsTagIds.put("ExifGpsLongitude".toLowerCase(), new Integer(4));
        ImageMetadataHelper.gpsTagIds.put("ExifGpsAltitudeRef".toLowerCase(), new Integer(5));
        ImageMetadataHelper.gpsTagIds.put("ExifGpsAltitude".toLowerCase(), new Integer(6));
        ImageMetadataHelper.gpsTagIds.put("ExifGpsTimeStamp".toLowerCase(), new Integer(7));
        ImageMetadataHelper.gpsTagIds.put("ExifGpsSatellites".toLowerCase(), new Integer(8));
        ImageMetadataHelper.gpsTagIds.put("ExifGpsStatus".toLowerCase(), new Integer(9));
        ImageMetadataHelper.gpsTagIds.put("ExifGpsMeasureMode".toLowerCase(), new Integer(10));
        ImageMetadataHelper.gpsTagIds.put("ExifGpsDOP".toLowerCase(), new Integer(11));
        ImageMetadataHelper.gpsTagIds.put("ExifGpsSpeedRef".toLowerCase(), new Integer(12));
        ImageMetadataHelper.gpsTagIds.put("ExifGpsSpeed".toLowerCase(), new Integer(13));
        ImageMetadataHelper.gpsTagIds.put("ExifGpsTrackRef".toLowerCase(), new Integer(14));
        ImageMetadataHelper.gpsTagIds.put("ExifGpsTrack".toLowerCase(), new Integer(15));
        ImageMetadataHelper.gpsTagIds.put("ExifGpsImgDirectionRef".toLowerCase(), new Integer(16));
        ImageMetadataHelper.gpsTagIds.put("ExifGpsImgDirection".toLowerCase(), new Integer(17));
        ImageMetadataHelper.gpsTagIds.put("ExifGpsMapDatum".toLowerCase(), new Integer(18));
        ImageMetadataHelper.gpsTagIds.put("ExifGpsDestLatitudeRef".toLowerCase(), new Integer(19));
        ImageMetadataHelper.gpsTagIds.put("ExifGpsDestLatitude".toLowerCase(), new Integer(20));
        ImageMetadataHelper.gpsTagIds.put("ExifGpsDestLongitudeRef".toLowerCase(), new Integer(21));
        ImageMetadataHelper.gpsTagIds.put("ExifGpsDestLongitude".toLowerCase(), new Integer(22));
        ImageMetadataHelper.gpsTagIds.put("ExifGpsDestBearingRef".toLowerCase(), new Integer(23));
        ImageMetadataHelper.gpsTagIds.put("ExifGpsDestBearing".toLowerCase(), new Integer(24));
        ImageMetadataHelper.gpsTagIds.put("ExifGpsDestDistanceRef".toLowerCase(), new Integer(25));
        ImageMetadataHelper.gpsTagIds.put("ExifGpsDestDistance".toLowerCase(), new Integer(26));
    }
}
