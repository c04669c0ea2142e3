package com.lannefen.web.imageuploader;

import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class Utils {

    /**
     * Returns the current time in UTC in the given SimpleDateFormat pattern (English day and month names)
     */
    public static String getCurrentUtcDate(String format){
        DateFormat formatter = new SimpleDateFormat(format, Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(new Date());
    }

    /**
     * Encodes a file name or path for a query string value, a space as %20
     */
    public static String encodeFileName(String fileName) throws UnsupportedEncodingException{
        return URLEncoder.encode(fileName, "UTF-8").replace("+", "%20");
    }

    /**
     * Parses an XML response into a document
     */
    public static Document loadXml(InputStream stream) throws Exception{
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setIgnoringElementContentWhitespace(true);
            dbf.setIgnoringComments(true);
            DocumentBuilder db = dbf.newDocumentBuilder();
            db.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            return db.parse(stream);
        } finally {
            stream.close();
        }
    }
}
