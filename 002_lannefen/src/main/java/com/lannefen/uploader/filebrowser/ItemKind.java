/*
 * Kinds of item, with parsing from text and a key name derived from each constant.
 */
package com.lannefen.uploader.filebrowser;

public enum ItemKind
{
    None, 
    Icon, 
    SourceFile, 
    Thumbnail, 
    Zip;
    
    /**
     * Trimmed and case-insensitive; unknown text gives None and null throws NullPointerException,
     * and each getKeyName result parses back to its constant.
     */
    public static ItemKind fromString(final String s) {
        final String trim;
        if ((trim = s.trim()).equalsIgnoreCase("thumbnail")) {
            return ItemKind.Thumbnail;
        }
        if (trim.equalsIgnoreCase("sourcefile")) {
            return ItemKind.SourceFile;
        }
        if (trim.equalsIgnoreCase("icon")) {
            return ItemKind.Icon;
        }
        if (trim.equalsIgnoreCase("zip")) {
            return ItemKind.Zip;
        }
        return ItemKind.None;
    }
    
    /**
     * Lowercases only the first letter: SourceFile gives "sourceFile", Zip gives "zip".
     */
    public final String getKeyName() {
        final String string;
        return (string = this.toString()).substring(0, 1).toLowerCase() + string.substring(1);
    }

    /** The name the package builder sends as a converted file's mode (FileN Mode_M). */
    public final String getModeName() {
        return getKeyName();
    }
}
