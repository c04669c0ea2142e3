/*
 * Writes one file into a new ZIP stream as a single entry named after the file. The character set
 * for the ZIP stream comes from the default locale's country. A static table maps country codes to
 * code page names. getZipCodePage looks the country up once, checks that the charset is supported,
 * falls back to the JVM default charset otherwise, and caches the result. writeZipEntry passes
 * that cached name to every ZipOutputStream it creates.
 */
package com.lannefen.uploader.util;

import de.schlichtherle.util.zip.ZipEntry;
import de.schlichtherle.util.zip.ZipOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;

public final class ZipEntryWriter {

    /**
     * Country code to code page name. A later put for the same key replaces the earlier one, so PT
     * ends up mapped to Cp860 and NO to Cp865.
     */
    private static HashMap codePageByCountry;
    static {
        codePageByCountry = new HashMap();

        codePageByCountry.put("US", "Cp437");
        codePageByCountry.put("ET", "Cp775");
        codePageByCountry.put("LV", "Cp775");
        codePageByCountry.put("LT", "Cp775");
        codePageByCountry.put("BA", "Cp855");
        codePageByCountry.put("BG", "Cp855");
        codePageByCountry.put("MK", "Cp855");
        codePageByCountry.put("SR", "Cp855");
        codePageByCountry.put("YU", "Cp855");
        codePageByCountry.put("TR", "Cp857");
        codePageByCountry.put("LA", "Cp858");
        codePageByCountry.put("NL", "Cp858");
        codePageByCountry.put("NZ", "Cp858");
        codePageByCountry.put("NO", "Cp858");
        codePageByCountry.put("PL", "Cp858");
        codePageByCountry.put("PT", "Cp858");
        codePageByCountry.put("RO", "Cp858");
        codePageByCountry.put("SK", "Cp858");
        codePageByCountry.put("SL", "Cp858");
        codePageByCountry.put("ZA", "Cp858");
        codePageByCountry.put("ES", "Cp858");
        codePageByCountry.put("SE", "Cp858");
        codePageByCountry.put("CH", "Cp858");
        codePageByCountry.put("GB", "Cp858");
        codePageByCountry.put("FR", "Cp858");
        codePageByCountry.put("PT", "Cp860");
        codePageByCountry.put("IS", "Cp861");
        codePageByCountry.put("HE", "Cp862");
        codePageByCountry.put("IL", "Cp862");
        codePageByCountry.put("CA", "Cp863");
        codePageByCountry.put("AR", "Cp864");
        codePageByCountry.put("EG", "Cp864");
        codePageByCountry.put("IQ", "Cp864");
        codePageByCountry.put("JO", "Cp864");
        codePageByCountry.put("SA", "Cp864");
        codePageByCountry.put("SY", "Cp864");
        codePageByCountry.put("DK", "Cp865");
        codePageByCountry.put("NO", "Cp865");
        codePageByCountry.put("RU", "Cp866");
        codePageByCountry.put("GR", "Cp869");
        codePageByCountry.put("AL", "Cp852");
        codePageByCountry.put("HR", "Cp852");
        codePageByCountry.put("CZ", "Cp852");
        codePageByCountry.put("HU", "Cp852");
        codePageByCountry.put("TH", "Cp874");
        codePageByCountry.put("JP", "Cp932");
        codePageByCountry.put("CN", "Cp936");
        codePageByCountry.put("SG", "Cp936");
        codePageByCountry.put("KR", "Cp949");
        codePageByCountry.put("HK", "Cp950");
        codePageByCountry.put("TW", "Cp950");
        codePageByCountry.put("VN", "Cp1258");

    }

    /**
     * Empty until getZipCodePage first runs; afterwards it always holds a name, so the lookup and
     * any fallback happen only once.
     */
    private static String cachedCodePage = "";


    /**
     * Each failed check throws a plain Exception to reach the single fallback, which logs it and
     * stores the default charset name. For example, country RU gives Cp866 when that charset is
     * supported. An unmapped country or an unsupported code page gives the default charset
     * instead.
     */
    private static String getZipCodePage()
    {
        if (cachedCodePage.compareTo("") == 0)
        {
            try
            {
                Locale locale = null;

                if ((locale = Locale.getDefault()) == null)
                    throw new Exception();

                String country = locale.getCountry();

                if (!codePageByCountry.containsKey(country))
                    throw new Exception();

                String codePage = null;

                if ((codePage = (String)codePageByCountry.get(country)) == null || codePage.compareTo("") == 0 ||
                        !Charset.isSupported(codePage))
                    throw new Exception();

                cachedCodePage = codePage;
            }
            catch (Exception ex)
            {
                CommonUtils.logException(ex);
                cachedCodePage = Charset.defaultCharset().name();
            }
        }

        return cachedCodePage;
    }



    /**
     * Copies file in 4 KB chunks into the entry, then closes the entry and the ZIP stream. Returns
     * true only if all of that finished without an IOException; one that occurs is logged and
     * gives false. Both streams go through closeQuietly in finally, even after success. Exceptions
     * other than IOException propagate.
     */
    public static boolean writeZipEntry(File file, OutputStream outputStream)
    {
        boolean isSucceeded = false;

        byte[] buffer = new byte[1024 * 4];

        ZipOutputStream zos = null;
        FileInputStream input = null;

        try
        {
            zos = new ZipOutputStream(outputStream, getZipCodePage());

            input = new FileInputStream(file);

            String fileName = file.getName();

            ZipEntry entry = new ZipEntry(fileName);

            zos.putNextEntry(entry, true);

            int byteCount = 0;

            while ((byteCount = input.read(buffer)) > 0)
                zos.write(buffer, 0, byteCount);

            zos.closeEntry();

            zos.close();

            isSucceeded = true;
        }
        catch (IOException ex)
        {
            CommonUtils.logException(ex);
        }
        finally
        {
            CommonUtils.closeQuietly(input);
            CommonUtils.closeQuietly(zos);
        }

        return isSucceeded;
    }

}
