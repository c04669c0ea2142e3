/*
 * Callback interface that receives a FolderPath as the current location.
 */
package com.lannefen.uploader.events;

import com.lannefen.uploader.util.FolderPath;

public interface BaseListener {
    void onNavigate(FolderPath fldr);
}
