/*
 * Columns a file view can show, parsed from text by trimmed, case-insensitive name match.
 */
package com.lannefen.uploader.util;

public enum FileColumn
{
    Name, 
    Info, 
    Size, 
    Type, 
    Modified, 
    Dimensions;
    
    public static FileColumn parse(final String s) {
        return fromString(s);
    }

    /**
     * Example: " size " gives Size; an unknown name throws "Unexpected argument value" and a null
     * or blank one throws "Null or empty argument value".
     */
    public static FileColumn fromString(final String s) {
        if (s != null) {
            final String trim;
            if ((trim = s.trim()).length() != 0) {
                for (final FileColumn fileColumn : values()) {
                    if (trim.equalsIgnoreCase(fileColumn.toString())) {
                        return fileColumn;
                    }
                }
                throw new RuntimeException("Unexpected argument value");
            }
        }
        throw new RuntimeException("Null or empty argument value");
    }
}
