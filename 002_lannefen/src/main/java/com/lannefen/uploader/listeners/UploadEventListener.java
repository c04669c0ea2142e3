/*
 * Callback interface that receives a FolderPath as the current location.
 */
package com.lannefen.uploader.listeners;

import com.lannefen.uploader.filebrowser.FolderPath;

public interface UploadEventListener {
    void setCurrentLocation(FolderPath fldr);
}
