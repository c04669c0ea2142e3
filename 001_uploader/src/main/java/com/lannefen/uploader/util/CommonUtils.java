/*
 * Static helpers for the uploader. They cover screen and special-folder lookup through a shared
 * FileSystemView, parsing of semicolon-separated key=value and quoted-value strings, and
 * MD5/MD2/SHA hashing of arrays and streams. They also keep a preference-backed encoded list, show
 * a blocking Yes/No dialog, and provide string, array and console-logging utilities.
 * initFileSystem must run before getSpecialFolder, isNavigableFile, getFileTypeDescription or
 * getSystemIconHeight, because they read fileSystemView, which starts null. Several helpers read
 * platform flags and values from Browser. Many route caught exceptions through logError, and
 * parseFont builds on parseKeyValuePairs.
 */
package com.lannefen.uploader.util;

import com.lannefen.uploader.ProductInfo;
import com.lannefen.uploader.filebrowser.IconPair;
import com.lannefen.uploader.filebrowser.PlatformInfo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileSystemView;

public final class CommonUtils {
    /**
     * Null until initFileSystem assigns it; the folder, navigation, type-description and icon
     * helpers all read it.
     */
    private static FileSystemView fileSystemView = null;
    /**
     * Second source of type descriptions in getFileTypeDescription, consulted only when the file
     * system view returns none.
     */
    private static JFileChooser fileChooser = null;


    /**
     * Matches one key = value item ending at ';' or end of input. Group 1 is the key (word
     * characters, spaces, commas, dots, '*' and '?'). Group 2 is an optional opening quote, and
     * group 3 is the value, which ends at the matching quote unless that quote follows a
     * backslash. For example, name = 'Arial'; size=12 gives the pairs (name, Arial) and (size,
     * 12).
     */
    private static final Pattern keyValuePattern = Pattern.compile("\\s*([ \\w,.*?]+?)\\s*=\\s*(['\"]?)(.*?)(?<!\\\\)\\2\\s*(?:;|$)");


    /**
     * Matches one value ending at ';' or end of input, optionally wrapped in matching quotes
     * captured as group 1, with group 2 the value. The lookahead (?=[^;]) makes the value start
     * with a character other than ';', so empty items between semicolons produce no match. For
     * example, 'a;b'; c gives a;b and then c.
     */
    private static final Pattern quotedValuePattern = Pattern.compile("\\s*(['\"]?)((?=[^;]).*?)(?<!\\\\)\\1\\s*(?:;|$)");


    /**
     * When true, showConfirmDialog shows its dialog directly on Mac as well, instead of scheduling
     * it on the event thread with invokeLater.
     */
    public static boolean deferDialogs = false;


    /**
     * Cache for getSystemIconHeight; 0 means not yet measured.
     */
    private static int iconHeight = 0;


    public static synchronized void initFileSystem()
    {
        fileSystemView = FileSystemView.getFileSystemView();

        // If the platform gives no view, fileChooser is never created either, and the exception
        // propagates to the caller.
        if (fileSystemView == null)
            throw new RuntimeException("Unexpected error - cannot get FileSystemView instance.");

        fileChooser = new JFileChooser();
    }


    /**
     * Subtracts the default screen's insets from its bounds. For example, 1920x1080 bounds with a
     * 40-pixel bottom inset give 1920x1040. Any failure is logged and the full Toolkit screen size
     * is returned instead.
     */
    public static Dimension getUsableScreenSize() {
        Dimension screenSize;
        try {
            GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
            GraphicsDevice gd = ge.getDefaultScreenDevice();
            GraphicsConfiguration gc = gd.getDefaultConfiguration();
            Rectangle gcSize = gc.getBounds();
            Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(gc);
            int calcHeight = gcSize.height - insets.top - insets.bottom;
            int calcWeight = gcSize.width - insets.left - insets.right;
            screenSize = new Dimension(calcWeight, calcHeight);
        }
        catch (Exception ex) {
            logError(null, ex);
            screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        }
        return screenSize;
    }


    public static FileSystemView getFileSystemView() {
        return fileSystemView;
    }


    /**
     * Fills keys and values as parallel lists, one entry per keyValuePattern match, in input
     * order. Null or empty input returns without touching the lists, so their earlier contents
     * stay. Otherwise both lists are cleared first. Each value is trimmed and has \' and \"
     * unescaped; keys are kept exactly as matched.
     */
    public static void parseKeyValuePairs(String keyValuePairs, ArrayList keys, ArrayList values) {

        if (keyValuePairs == null || keyValuePairs.length() == 0)
            return;

        keys.clear();
        values.clear();

        Matcher m = keyValuePattern.matcher(keyValuePairs);

        while (m.find()) {
            String key = m.group(1);
            String value = m.group(3);
            value = value.trim().replace("\\\'", "\'").replace("\\\"", "\"");
            keys.add(key);
            values.add(value);
        }
    }


    /**
     * Returns a new list holding one trimmed, unescaped value per quotedValuePattern match. Null
     * or empty input gives an empty list, never null.
     */
    public static ArrayList parseQuotedValues(String str) {

        ArrayList values = new ArrayList();

        if (str == null || str.length() == 0)
            return values;


        Matcher m = quotedValuePattern.matcher(str);

        while (m.find()) {
            String value = m.group(2);
            value = value.trim().replace("\\\'", "\'").replace("\\\"", "\"");
            values.add(value);
        }

        return values;
    }


    /**
     * Maps a folder code to a directory. On Mac, codes 1 to 7 return fixed paths: Desktop,
     * /Volumes/Macintosh HD, Documents, Music, Pictures, Movies and /Network. Elsewhere, code 1
     * gives the home directory and codes 2 to 7 the default directory. Code 9 returns path when
     * that file exists. Every other code returns the default directory.
     */
    public static File getSpecialFolder(int type, String path) {

        try {
            switch (type) {
                case 1: {
                    // Mac paths are built from Browser.userName and are not checked for existence.
                    if (Browser.isMac) return new File("/Users/" + Browser.userName + "/Desktop");
                    else return fileSystemView.getHomeDirectory();
                }

                case 2: {
                    if (Browser.isMac) return new File("/Volumes/Macintosh HD");
                    else return fileSystemView.getDefaultDirectory();
                }

                case 3: {
                    if (Browser.isMac) return new File("/Users/" + Browser.userName + "/Documents");
                    else return fileSystemView.getDefaultDirectory();
                }

                case 4:	{
                    if (Browser.isMac) return new File("/Users/" + Browser.userName + "/Music");
                    else return fileSystemView.getDefaultDirectory();
                }

                case 5:	{
                    if (Browser.isMac) return new File("/Users/" + Browser.userName + "/Pictures");
                    else return fileSystemView.getDefaultDirectory();
                }

                case 6:	{
                    if (Browser.isMac) return new File("/Users/" + Browser.userName + "/Movies");
                    else return fileSystemView.getDefaultDirectory();
                }

                case 7:	{
                    if (Browser.isMac) return new File("/Network");
                    else return fileSystemView.getDefaultDirectory();
                }

                // custom path, falls back to the default directory when missing
                case 9: {
                    File file = new File(path);
                    if (file.exists()) return file;
                }

                default: return fileSystemView.getDefaultDirectory();
            }
        }
        catch (Exception e) {
            // Also reached when code 9 is given a null path, since new File(null) throws
            // NullPointerException.
            return fileSystemView.getDefaultDirectory();
        }
    }



    /**
     * Returns a digest only for MD5, MD2 or SHA, in any letter case. Any other name, or an empty
     * or null name, gives null, which hashBytes and hashStream turn into a null result.
     * NoSuchAlgorithmException is logged and rethrown unchecked through sneakyThrow.
     */
    private static MessageDigest getDigest(String hashAlgo) {
        MessageDigest md = null;

        if (!isNullOrEmpty(hashAlgo)) {
            hashAlgo = hashAlgo.toUpperCase();
            if (hashAlgo.equals("MD5") || hashAlgo.equals("MD2") || hashAlgo.equals("SHA")) {
                try {
                    md = MessageDigest.getInstance(hashAlgo);
                }
                catch (NoSuchAlgorithmException ex) {
                    logError(null, ex);
                    throw sneakyThrow(ex);
                }
            }
        }
        return md;
    }



    /**
     * Feeds the whole array in one update and returns the digest as hex, or null for an
     * unsupported algorithm.
     */
    public static String hashBytes(byte[] bytesToHash, String hashAlgo) {

        final MessageDigest md = getDigest(hashAlgo);
        if (md == null)
            return null;

        md.update(bytesToHash);
        return encodeDigest(md);
    }


    /**
     * digest() finishes and resets md, and Hex.encodeHex renders each byte as two lowercase hex
     * digits, so an MD5 result is 32 characters long. An encoding failure is logged and the raw
     * bytes are turned into a String instead.
     */
    private static String encodeDigest(MessageDigest md) {

        byte[] hash = md.digest();

        String hashText;
        try {
            hashText = new String(org.apache.commons.codec.binary.Hex.encodeHex(hash));
        }
        catch (Exception ex) {
            logError(null, ex);
            hashText = new String(hash);
        }

        return hashText;
    }


    /**
     * Reads the stream to its end through a DigestInputStream, so every byte read also updates md,
     * then encodes the digest. Returns null for a null stream or an unsupported algorithm; the
     * stream is left open in those cases. Once the algorithm check passes, the stream is always
     * closed in finally. A read error is logged and gives null, while an error from close itself
     * propagates as IOException.
     */
    public static String hashStream(InputStream stream, String hashAlgo) throws IOException {

        if (stream == null)
            return null;

        final MessageDigest md = getDigest(hashAlgo);
        if (md == null)
            return null;

        final DigestInputStream digestStream = new DigestInputStream(stream, md);

        final byte[] buffer = new byte[8192];

        try {
            while (digestStream.read(buffer) > 0);
        }
        catch (IOException ex) {
            logError(null, ex);
            return null;
        }
        finally {
            digestStream.close();
        }

        return encodeDigest(md);
    }


    /**
     * Reads the list saved under preference key hashVal0 and decodes it by subtracting a repeating
     * shift from each byte. Its item count is compared with ProductInfo.allowedDomains split on
     * ';'. The chosen list is then re-encoded, written back and returned. Both sources are
     * lowercased, so the result is always lowercase.
     */
    public static String[] mergeStoredHashes() {

        // Shift for each byte position in turn, cycling back to 1 after 8; decoding subtracts and
        // encoding adds the same sequence, so both loops must stay in step.
        int[] indexes = {1, 2, 3, 4, 5, 6, 7, 8};

        Preferences prefs = Preferences.userNodeForPackage(CommonUtils.class);
        String hashGotten = "";
        String[] storedHashes = null;


        String hashStoredNow = ProductInfo.allowedDomains.toLowerCase();
        String[] hashStoredNowItems = hashStoredNow.split(";");

        String hashStoredWas = "";
        if (prefs != null)
            hashStoredWas = prefs.get("hashVal0", "");

        if (!isNullOrEmpty(hashStoredWas)) {

            byte[] bytesTemp = hashStoredWas.getBytes();
            String tempStr = "";
            int indexesOrder = 0;
            for (int i = 0; i < hashStoredWas.length(); i++)
            {
                int curByte = (int)bytesTemp[i];
                curByte = curByte - indexes[indexesOrder];
                char tempChar = (char)curByte;
                tempStr += tempChar;

                indexesOrder++;
                if (indexesOrder >= indexes.length) indexesOrder = 0;
            }

            tempStr = tempStr.toLowerCase();
            storedHashes = tempStr.split(";");
        }


        // The saved list is kept only when it has at least as many items as allowedDomains. For
        // example, saved a;b against current a;b;c gives 2 < 3, so the saved list is replaced by
        // the three current items.
        if (storedHashes == null || storedHashes.length == 0 || storedHashes.length < hashStoredNowItems.length) {
            storedHashes = new String[hashStoredNowItems.length];
            for (int i = 0; i < hashStoredNowItems.length; i++)
                storedHashes[i] = hashStoredNowItems[i];
        }

        // join the items with ';' and encode them by shifting each byte

        String unitedHashes = "";
        // Empty items are skipped, but a ';' follows every non-empty item except the one in the
        // last slot. Items a, b and an empty last item therefore join as a;b; and split back into
        // two items on the next read.
        for (int i = 0; i < storedHashes.length; i++)
        {
            if (!isNullOrEmpty(storedHashes[i])) {
                unitedHashes += storedHashes[i];
                if (i < storedHashes.length - 1)
                    unitedHashes += ";";
            }
        }

        // Each byte gets the next shift added. For example, ab;c becomes bd>g: 97+1, 98+2, 59+3
        // and 99+4.
        String encHashes = "";
        int indexesOrder = 0;
        for (int i = 0; i < unitedHashes.length(); i++)
        {
            int curByte = (int)unitedHashes.getBytes()[i];
            curByte = curByte + indexes[indexesOrder];
            char tempChar = (char)curByte;
            encHashes += tempChar;

            indexesOrder++;
            if (indexesOrder >= indexes.length) indexesOrder = 0;
        }

        if (prefs != null)
            prefs.put("hashVal0", encHashes);
        return storedHashes;
    }



    /**
     * Java's % keeps the sign of the dividend, so negative remainders get 360 added. For example,
     * -90 gives -90 + 360 = 270, and 725 gives 5; results always fall in 0 to 359.
     */
    public static int normalizeAngle(int angle)  {
        int returned = angle % 360;
        returned = returned < 0 ? returned + 360 : returned;

        return returned;
    }


    /**
     * Shows a modal Yes/No warning dialog, turns literal backslash-n sequences in message into
     * line breaks, and blocks the caller until the pane has a value. Returns true only for Yes.
     * No, closing the window, or an interruption before a choice all give false.
     */
    public static boolean showConfirmDialog(String message, String title) {

        final JOptionPane dialogPane = new JOptionPane(message.replaceAll("\\\\n", "\n"), JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_OPTION);
        final JDialog dialog = dialogPane.createDialog(null, title);
        dialog.setModal(true);

        try {

            Dimension dialogSize = dialog.getSize();
            // Centres against Browser.screenSize; any failure here only leaves the dialog at its
            // default location.
            Dimension screenSize = new Dimension(Browser.screenSize);

            int x = (screenSize.width - dialogSize.width) / 2;
            int y = (screenSize.height - dialogSize.height) / 2;
            dialog.setLocation(new Point(x, y));
        }
        catch (Exception e) {
            logError(null, e);
        }

        if (Browser.isMac && !deferDialogs) {
            SwingUtilities.invokeLater(new VisibleDialogTask(dialog));
        }
        else {
            dialog.setVisible(true);
        }

        try {
            // Needed for the invokeLater path, where execution reaches this point before the
            // dialog is even shown. Closing the window sets the value to null, which also ends the
            // loop.
            while (JOptionPane.UNINITIALIZED_VALUE.equals(dialogPane.getValue())) {
                Thread.sleep(500);
            }
        }
        catch (InterruptedException ie) {
            // Restores the interrupt flag so callers such as checkInterrupted still see it. The
            // result is then false unless Yes was already chosen.
            Thread.currentThread().interrupt();
        }

        Object returnedObject = dialogPane.getValue();

        if (returnedObject instanceof Integer && ((Integer) returnedObject).intValue() == JOptionPane.YES_OPTION) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Builds a brace-wrapped 8-4-4-4-12 string of random uppercase hex digits using Math.random,
     * such as {3F2A91C0-7B1D-4E8A-9C03-5D6E7F8A9B0C}. No digits are fixed for version or variant.
     */
    public static String generateGuid() {

        String guid = "{";

        for (int i = 0; i < 8; i++) guid += "1234567890ABCDEF".charAt((int)(Math.random() * "1234567890ABCDEF".length()));
        guid += "-";

        for (int i = 0; i < 4; i++) guid += "1234567890ABCDEF".charAt((int)(Math.random() * "1234567890ABCDEF".length()));
        guid += "-";

        for (int i = 0; i < 4; i++) guid += "1234567890ABCDEF".charAt((int)(Math.random() * "1234567890ABCDEF".length()));
        guid += "-";

        for (int i = 0; i < 4; i++) guid += "1234567890ABCDEF".charAt((int)(Math.random() * "1234567890ABCDEF".length()));
        guid += "-";

        for (int i = 0; i < 12; i++) guid += "1234567890ABCDEF".charAt((int)(Math.random() * "1234567890ABCDEF".length()));
        guid += "}";

        return guid;
    }


    /**
     * Replaces only the first case-insensitive occurrence, with both arguments taken literally.
     * Pattern.quote keeps regex characters in subStrFrom from acting as syntax, and
     * quoteReplacement keeps '$' and '\' in subStrTo from being read as group references. For
     * example, (A.b.a.B, a.b, x) gives x.a.B.
     */
    public static String replaceLiteralFirst(String str, String subStrFrom, String subStrTo) {

        subStrFrom = Pattern.quote(subStrFrom);
        subStrTo = Matcher.quoteReplacement(subStrTo);

        Pattern pattern = Pattern.compile(subStrFrom, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(str);

        str = matcher.replaceFirst(subStrTo);

        return str;
    }


    /**
     * Applies the pairs in array order, each to the result of the one before, so a later pair can
     * match text an earlier one inserted. Both members of each pair are cast to String.
     */
    public static String applyReplacements(String url, IconPair[] replaceStrings) {

        for (IconPair item: replaceStrings) {
            url = replaceLiteralFirst(url, (String) item.first, (String) item.second);
        }

        return url;
    }


    public static void flushImage(Image bitmap) {
        if (bitmap != null) bitmap.flush();
    }


    public static void disposeReader(ImageReader reader) {
        if (reader != null) reader.dispose();
    }


    /**
     * Closes a possibly null stream, logging and swallowing any exception, so it can sit in a
     * finally block without replacing an earlier exception.
     */
    public static void closeQuietly(Closeable stream)
    {
        if (stream != null) {
            try {
                stream.close();
            }
            catch (Exception ex) {
                logError(null, ex);
            }
        }
    }


    public static void closeImageStream(ImageInputStream stream)
    {
        if (stream != null) {
            try {
                stream.close();
            }
            catch (Exception ex) {
                logError(null, ex);
            }
        }
    }


    /**
     * Resets only streams that support marks. A failed reset, or a null s, is caught and logged
     * rather than thrown.
     */
    public static void resetStream(InputStream s) {
        try {
            if (s.markSupported()) s.reset();
        }
        catch (Exception ex) {
            logError(null, ex);
        }
    }


    public static void markStream(InputStream s, int readlimit) {
        try {
            if (s.markSupported()) s.mark(readlimit);
        }
        catch (Exception ex) {
            logError(null, ex);
        }
    }


    /**
     * Returns the text after the last '.', without the dot. The result is empty when there is no
     * dot or the name ends with one. For example, archive.tar.gz gives gz, .profile gives profile,
     * and notes. gives an empty string.
     */
    public static String getFileExtension(String fileName) {
        if (fileName == null || fileName.compareTo("") == 0 || fileName.compareTo(".") == 0 ||
                fileName.lastIndexOf(".") == fileName.length() - 1 || fileName.lastIndexOf(".") == -1) return "";

        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }


    /**
     * XORs each char with the key's chars, cycling back to the key's start; for example, 'A' (65)
     * with key char 'a' (97) gives 32. Applying it again with the same key restores the input. A
     * null or empty key returns the input unchanged, and a null or empty input returns an empty
     * string.
     */
    public static String xorString(String strToXor, String key) {

        if (isNullOrEmpty(key) && !isNullOrEmpty(strToXor))
            return strToXor;
        else if (!isNullOrEmpty(strToXor) && !isNullOrEmpty(key)) {
            String outString = "";

            char[] in = strToXor.toCharArray();
            char[] kc = key.toCharArray();
            int j = 0;
            for (int i = 0; i < in.length; i++) {
                int intC = (int)in[i];
                int intKey = (int)kc[j];
                int xor = intC ^ intKey;
                char xorChar = (char)xor;
                outString += xorChar;
                j++;
                if (j >= kc.length) j = 0;
            }
            return outString;
        }
        else
            return "";
    }



    private static boolean isNotHidden(File file) {

        if (file == null || file.isHidden())
            return false;

        return true;
    }


    /**
     * True for non-hidden entries the view reports as traversable. On Windows, a .lnk file that
     * the view says is not a file-system object is excluded even when traversable.
     */
    public static boolean isNavigableFile(File file) {

        if (!isNotHidden(file)) return false;
        else {
            File tmp = file;
            boolean isTraversable = fileSystemView.isTraversable(tmp);
            boolean isLinkFile = false;
            if (Browser.isWindows) {
                String fileName = tmp.getName();
                int extensionIndex = fileName.lastIndexOf('.');
                if (extensionIndex != -1) {
                    // The substring keeps the dot, hence the comparison with ".lnk".
                    String fileExt = fileName.substring(extensionIndex);
                    if (fileExt.equalsIgnoreCase(".lnk") && !fileSystemView.isFileSystem(tmp))
                        isLinkFile = true;
                }
            }

            return isTraversable && !isLinkFile;
        }
    }


    /**
     * Directories are rejected; only non-hidden regular files pass.
     */
    public static boolean isVisibleFile(File f) {
        if (!isNotHidden(f)) return false;

        return f.isFile();
    }


    public static boolean isNullOrEmpty(String value) {
        return value == null || value.equals("") ? true : false;
    }


    /**
     * Copies the first min(array.length, length) elements into a new array and zero-fills the
     * rest. For example, {1,2,3} resized to 5 gives {1,2,3,0,0}, and resized to 2 gives {1,2}. A
     * negative length or null array throws before anything is allocated.
     */
    public static int[] resizeIntArray(int[] array, int length) {

        if (length < 0)
            throw new NegativeArraySizeException("newLength is " + length);

        if (array == null)
            throw new NullPointerException();

        final int copyLength = array.length < length ? array.length : length;

        int[] newArray = new int[length];

        for (int i = 0; i < copyLength; i++) {
            newArray[i] = array[i];
        }

        for (int i = copyLength; i < length; i++) {
            newArray[i] = 0;
        }

        return newArray;
    }


    /**
     * Returns a new array of to - from elements starting at index from, with positions past the
     * end of array left null. For example, {a,b,c} with from 1 and to 5 gives {b,c,null,null}.
     * from must lie in 0..array.length and must not exceed to.
     */
    public static String[] copyStringRange(String[] array, int from, int to) {

        if (array == null)
            throw new NullPointerException();

        if (from < 0 || from > array.length)
            throw new ArrayIndexOutOfBoundsException("from index is  " + from);

        if (from > to)
            throw new IllegalArgumentException("from > to");

        String[] destArray = new String[to - from];

        int fCopyPos = to < array.length ? to : array.length;

        for (int i = from; i < fCopyPos; i++) {
            destArray[i - from] = array[i];
        }

        if (to > array.length) {
            for (int i = array.length - from; i < destArray.length; i++) {
                destArray[i] = null;
            }
        }

        return destArray;
    }


    public static void printLog(String message) {
        System.out.println(ProductInfo.productName + ": " + message);
    }

    public static void logException(Throwable t) {
        logError(null, t);
    }

    /**
     * Prints a summary line with the optional message and the exception's class name, then the
     * stack trace between marker lines. t must not be null, since its class is read
     * unconditionally.
     */
    public static void logError(String message, Throwable t) {
        String errorMessage = "error: " + ((message != null) ? message + "\n" : "") + "exception " + t.getClass().getName() + " thrown.";
        printLog(errorMessage);

        if (t.getStackTrace() != null) {
            System.out.println("<<<<<<<<<<<<<<<<");
            t.printStackTrace(System.out);
            System.out.println(">>>>>>>>>>>>>>>>\n");
        }
    }


    /**
     * Tries the file system view first and falls back to the shared JFileChooser only when the
     * view returns null. A null file gives null; no description or any exception gives an empty
     * string.
     */
    public static String getFileTypeDescription(File file)
    {
        String fileType = null;
        if (file != null)
        {
            try
            {
                fileType = fileSystemView.getSystemTypeDescription(file);
                if (fileType == null)
                {
                    if (fileChooser != null) fileType = fileChooser.getTypeDescription(file);
                }
                fileType = (fileType == null) ? "" : fileType;
            }
            catch (Exception ex)
            {
                fileType = "";
            }
        }

        return fileType;
    }


    /**
     * Builds a Font from a string such as name='Arial'; style=bold italic; size=14. Keys are
     * matched case-insensitively, and a repeated key overrides the earlier one. A missing name or
     * size falls back to defaultFont, but style starts from PLAIN, not from defaultFont. Null,
     * empty or unparsable input returns defaultFont. A non-numeric size throws
     * NumberFormatException.
     */
    public static Font parseFont(String itemFont, Font defaultFont) {

        if (itemFont == null || itemFont.equals("")) return defaultFont;

        ArrayList keys = new ArrayList();
        ArrayList values = new ArrayList();
        parseKeyValuePairs(itemFont, keys, values);

        if (keys.size() == 0 || values.size() != keys.size()) return defaultFont;

        String fontName = defaultFont.getName();
        int fontStyle = Font.PLAIN;
        int fontSize = defaultFont.getSize();

        for (int i = 0; i < keys.size(); i++) {
            if (((String)keys.get(i)).equalsIgnoreCase("name")) {
                // проверяем что шрифт установлен
                Font[] allFonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();

                for (int j = 0; j < allFonts.length; j++) {
                    if (allFonts[j].getFamily().equalsIgnoreCase(((String)values.get(i)))) {
                        fontName = (String)values.get(i);
                        break;
                    }
                }
            }
            else if (((String)keys.get(i)).equalsIgnoreCase("style")) {
                // The words may appear anywhere in the value, in any case; 'Bold Italic' sets both
                // flags, giving BOLD | ITALIC = 3.
                if (((String)values.get(i)).matches("(?i).*bold.*"))
                    fontStyle = fontStyle | Font.BOLD;
                if (((String)values.get(i)).matches("(?i).*italic.*"))
                    fontStyle = fontStyle | Font.ITALIC;
            }
            else if (((String)keys.get(i)).equalsIgnoreCase("size")) {
                fontSize = Integer.parseInt((String)values.get(i));
            }
        }

        if (fontName == null)
            return defaultFont;
        return new Font(fontName, fontStyle, fontSize);
    }


    /**
     * The <html> wrapper makes Swing components render the text as HTML. Literal backslash-n
     * sequences become <br>.
     */
    public static String toHtml(String str, boolean isJbApplet) {

        String str_lc = "<html>" + str + "</html>";
        str_lc = str_lc.replaceAll("\\\\n", "<br>");

        return str_lc;
    }



    /**
     * Measures the home directory's system icon once and caches the height. A measured height of 0
     * is not kept, so it is measured again on the next call.
     */
    public static int getSystemIconHeight()
    {
        if (iconHeight == 0)
        {
            iconHeight = fileSystemView.getSystemIcon(fileSystemView.getHomeDirectory()).getIconHeight();
        }

        return iconHeight;
    }


    /**
     * Replaces each of / \ | ? * < > : and " with '_'. For example, a:b/c? becomes a_b_c_.
     */
    public static String sanitizeFileName(String filename) {
        return filename.replaceAll("[/\\\\\\|\\?\\*\\<>:\"]", "_");
    }


    /**
     * Keeps path separators and ':' and replaces only ? * & < > |, so a/b&c.txt becomes a/b_c.txt.
     */
    public static String sanitizeLooseName(String filename) {
        return filename.replaceAll("[\\?\\*\\&\\<\\>\\|]", "_");
    }



    /**
     * Throws InterruptedException without declaring it. isInterrupted does not clear the flag, so
     * every later check throws as well.
     */
    public static void checkInterrupted()
    {
        if (Thread.currentThread().isInterrupted())
            throw sneakyThrow(new InterruptedException());
    }


    /**
     * Changes only HSB brightness, so hue and saturation stay the same. Brightness above 0.5 is
     * scaled by 0.7 (0.8 becomes 0.56). Pure black becomes 0.4, and other dark values are scaled
     * by 1.4 up to 1.0 (0.3 becomes 0.42). The result is always opaque, since it is built from an
     * RGB int.
     */
    public static Color shadeColor(Color c) {

        int r = c.getRed();
        int g = c.getGreen();
        int b = c.getBlue();

        final float [] hsb = Color.RGBtoHSB(r, g, b, null);

        if (hsb[2] > 0.5) {
            hsb[2] = Math.max(0.0f, hsb[2] * 0.7f);
            int resultRGB = Color.HSBtoRGB(hsb[0], hsb[1], hsb[2]);
            return new Color(resultRGB);
        }
        else {
            if (hsb[2] == 0.0f)
                hsb[2] = 0.4f;
            else
                hsb[2] = Math.min(1.0f, hsb[2] * 1.4f);

            int resultRGB = Color.HSBtoRGB(hsb[0], hsb[1], hsb[2]);
            return new Color(resultRGB);
        }
    }



    /**
     * Uses mkdir, so only the last path element is created and a missing parent gives false. An
     * existing path returns true, even if it is a regular file.
     */
    public static boolean createDirectory(String path)
    {
        boolean result = true;
        File dir = new File(path);

        if (!dir.exists()) {
            try {
                result = dir.mkdir();
            }
            catch (Exception ex) {
                result = false;
            }
        }

        return result;
    }



    /**
     * On Mac, returns the second dot-separated part of os.version; for example, 10.15.7 gives 15.
     * It returns 0 when there is no second part, and a non-numeric part throws
     * NumberFormatException. Every other system gets 100.
     */
    public static int getOsMinorVersion()
    {
        if (Browser.isMac) {
            String[] s = System.getProperty("os.version").split("\\.");

            if (s.length >= 2)
                return Integer.parseInt(s[1]);
            else
                return 0;
        }

        return 100;
    }


    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // The cast to T is erased at run time, so t is thrown unchanged. The RuntimeException
        // return type lets callers write throw sneakyThrow(...) so the compiler sees the path end.
        throw (T) t;
    }


}
