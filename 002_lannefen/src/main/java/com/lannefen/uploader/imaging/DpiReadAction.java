/*
 * Resolves an image file's DPI for LibraryIcon.readDpi, which runs this action privileged: ImageIO
 * metadata is read first, and EXIF is read when either axis is still -1.
 */
package com.lannefen.uploader.imaging;

import java.awt.Point;
import java.io.File;
import java.security.PrivilegedAction;

final class DpiReadAction implements PrivilegedAction
{
    private File file;
    
    DpiReadAction(final File file) {
        this.file = file;
    }
    
    private Point resolveDpi() {
        Point point = new Point(-1, -1);
        try {
            // fall back to the EXIF resolution when the image readers give none
            if ((point = LibraryIcon.readDpiFromReaders(this.file)).x == -1 || point.y == -1) {
                point = LibraryIcon.readDpiFromExif(this.file);
            }
        }
        catch (Throwable t) {}
        // If the EXIF read throws, the point from the readers, possibly still holding -1, is
        // returned.
        return point;
    }
    
    public final Object run() {
        return this.resolveDpi();
    }
}
