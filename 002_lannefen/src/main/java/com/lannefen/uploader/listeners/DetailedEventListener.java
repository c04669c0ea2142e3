/*
 * Extends the location callback with a variant that also receives an ImageEvent.
 */
package com.lannefen.uploader.listeners;

import com.lannefen.uploader.ImageEvent;
import com.lannefen.uploader.filebrowser.FolderPath;

public interface DetailedEventListener extends UploadEventListener {
    void setCurrentLocationAndFile(FolderPath fldr, ImageEvent ev);
}
