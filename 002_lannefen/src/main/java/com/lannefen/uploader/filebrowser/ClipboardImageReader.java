/*
 * Turns an image on the system clipboard into an ImageFile: the image is written to the temporary
 * folder under a name built from the owner's paste name template, then wrapped together with the
 * owner. When no usable image is found, or a step inside the try fails, the result is null.
 */
package com.lannefen.uploader.filebrowser;

import com.lannefen.uploader.util.CommonUtils;

import com.lannefen.uploader.ImageFile;
import com.lannefen.uploader.view.UploaderContext;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

public final class ClipboardImageReader
{
    private UploaderContext owner;
    
    /**
     * A null owner is kept as null; reading then fails inside the try and returns null.
     */
    public ClipboardImageReader(final UploaderContext owner) {
        this.owner = null;
        if (owner != null) {
            this.owner = owner;
        }
    }
    
    public final ImageFile readImageFromClipboard() {
        // Fetching the clipboard sits outside the try, so an exception there reaches the caller.
        final Clipboard systemClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        final Transferable contents = systemClipboard.getContents(null);
        try {
            if (contents == null || !contents.isDataFlavorSupported(DataFlavor.imageFlavor)) {
                return null;
            }
            final Object transferData;
            // Only BufferedImage data is saved; other image types yield null.
            if (!((transferData = contents.getTransferData(DataFlavor.imageFlavor)) instanceof BufferedImage)) {
                return null;
            }
            new ClipboardImageSaver();
            final File imageFile = ClipboardImageSaver.saveImage((BufferedImage)transferData, PlatformInfo.tempDir, this.owner.pasteNameTemplate.getValue());
            return new ImageFile(imageFile, this.owner);
        }
        catch (UnsupportedFlavorException ex2) {
            AppLog.logException(ex2);
            return null;
        }
        catch (IOException ex3) {
            AppLog.logException(ex3);
            return null;
        }
        catch (Exception ex) {
            AppLog.logException(ex);
            return null;
        }
    }
}
