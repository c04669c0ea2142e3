/*
 * Callback interface that receives a FolderPath as the current location.
 */
package com.lannefen.uploader.events;

import com.lannefen.uploader.util.LicenseValidator;

public interface BaseListener {
    void onNavigate(LicenseValidator fldr);
}
