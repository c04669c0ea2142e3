/*
 * Callback interface that receives a LicenseValidator (a folder path) as the current location.
 */
package com.lannefen.uploader.events;

import com.lannefen.uploader.util.LicenseValidator;

public interface BaseListener {
    void onNavigate(LicenseValidator fldr);
}
