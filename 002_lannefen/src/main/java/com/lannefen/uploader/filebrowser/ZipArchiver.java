/*
 * Writes one file into a ZIP stream, encoding entry names with a code page picked from the default
 * locale's country. detectCharset looks the country up in a static table, checks that the platform
 * supports the code page, and otherwise falls back to the JVM default charset. The choice is
 * cached in a static field on the first call, so later locale changes have no effect. zipFile
 * feeds the file through a 4096-byte buffer and reports success as a boolean.
 */
package com.lannefen.uploader.filebrowser;

import de.schlichtherle.util.zip.ZipEntry;
import de.schlichtherle.util.zip.ZipOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;

public final class ZipArchiver {
    // Country code of the default locale -> code page used for entry names
    private static HashMap charsetByCountry;
    static 
    {
        // Each country maps to one code page: where a key is put twice, as PT and NO are, the
        // later put replaces the earlier, giving PT Cp860 and NO Cp865.
        charsetByCountry = new HashMap();
        charsetByCountry.put("US", "Cp437");
        charsetByCountry.put("ET", "Cp775");
        charsetByCountry.put("LV", "Cp775");
        charsetByCountry.put("LT", "Cp775");
        charsetByCountry.put("BA", "Cp855");
        charsetByCountry.put("BG", "Cp855");
        charsetByCountry.put("MK", "Cp855");
        charsetByCountry.put("SR", "Cp855");
        charsetByCountry.put("YU", "Cp855");
        charsetByCountry.put("TR", "Cp857");
        charsetByCountry.put("LA", "Cp858");
        charsetByCountry.put("NL", "Cp858");
        charsetByCountry.put("NZ", "Cp858");
        charsetByCountry.put("NO", "Cp858");
        charsetByCountry.put("PL", "Cp858");
        charsetByCountry.put("PT", "Cp858");
        charsetByCountry.put("RO", "Cp858");
        charsetByCountry.put("SK", "Cp858");
        charsetByCountry.put("SL", "Cp858");
        charsetByCountry.put("ZA", "Cp858");
        charsetByCountry.put("ES", "Cp858");
        charsetByCountry.put("SE", "Cp858");
        charsetByCountry.put("CH", "Cp858");
        charsetByCountry.put("GB", "Cp858");
        charsetByCountry.put("FR", "Cp858");
        charsetByCountry.put("PT", "Cp860");
        charsetByCountry.put("IS", "Cp861");
        charsetByCountry.put("HE", "Cp862");
        charsetByCountry.put("IL", "Cp862");
        charsetByCountry.put("CA", "Cp863");
        charsetByCountry.put("AR", "Cp864");
        charsetByCountry.put("EG", "Cp864");
        charsetByCountry.put("IQ", "Cp864");
        charsetByCountry.put("JO", "Cp864");
        charsetByCountry.put("SA", "Cp864");
        charsetByCountry.put("SY", "Cp864");
        charsetByCountry.put("DK", "Cp865");
        charsetByCountry.put("NO", "Cp865");
        charsetByCountry.put("RU", "Cp866");
        charsetByCountry.put("GR", "Cp869");
        charsetByCountry.put("AL", "Cp852");
        charsetByCountry.put("HR", "Cp852");
        charsetByCountry.put("CZ", "Cp852");
        charsetByCountry.put("HU", "Cp852");
        charsetByCountry.put("TH", "Cp874");
        charsetByCountry.put("JP", "Cp932");
        charsetByCountry.put("CN", "Cp936");
        charsetByCountry.put("SG", "Cp936");
        charsetByCountry.put("KR", "Cp949");
        charsetByCountry.put("HK", "Cp950");
        charsetByCountry.put("TW", "Cp950");
        charsetByCountry.put("VN", "Cp1258");
    }
    /**
     * An empty string means no charset has been chosen yet.
     */
    private static String cachedCharset = "";
    
    private static String detectCharset() {
        if (ZipArchiver.cachedCharset.compareTo("") == 0) {
            try {
                final Locale locale;
                if ((locale = Locale.getDefault()) == null) {
                    throw new Exception();
                }
                String country;
                // A locale without a country gives an empty code, which is not in the table and so
                // takes the fallback.
                if (!ZipArchiver.charsetByCountry.containsKey(country = locale.getCountry())) {
                    throw new Exception();
                }
                String charsetName;
                // Example: country US gives Cp437, used only if Charset.isSupported accepts it.
                if ((charsetName = (String) ZipArchiver.charsetByCountry.get(country)) == null || charsetName.compareTo("") == 0 || !Charset.isSupported(charsetName)) {
                    throw new Exception();
                }
                ZipArchiver.cachedCharset = charsetName;
            }
            catch (Exception ex) {
                // Every miss, including the plain exceptions thrown above, is logged before
                // falling back to the default charset.
                AppLog.logException(ex);
                ZipArchiver.cachedCharset = Charset.defaultCharset().name();
            }
        }
        return ZipArchiver.cachedCharset;
    }
    
    /**
     * Returns true when the whole file was written; the caller supplies the output stream, and
     * this method closes the ZIP stream wrapping it.
     */
    public static boolean zipFile(final File file, final OutputStream outputStream) {
        final byte[] buf = new byte[4096];
        ZipOutputStream zipOutputStream = null;
        FileInputStream fileInputStream = null;
        try {
            // detectCharset runs on every call, but only the first call does the lookup.
            zipOutputStream = new ZipOutputStream(outputStream, detectCharset());
            fileInputStream = new FileInputStream(file);
            final String name = file.getName();
            // The entry is named after the file alone, without its folders.
            final ZipEntry entry = new ZipEntry(name);
            zipOutputStream.putNextEntry(entry, true);
            int read;
            // read returns -1 at end of file, ending the loop.
            while ((read = fileInputStream.read(buf)) > 0) {
                zipOutputStream.write(buf, 0, read);
            }
            zipOutputStream.c();
            zipOutputStream.close();
        }
        catch (IOException ex) {
            AppLog.logException(ex);
            return false;
        }
        finally {
            AppLog.closeQuietly(fileInputStream);
            AppLog.closeQuietly(zipOutputStream);
        }
        return true;
    }
}
