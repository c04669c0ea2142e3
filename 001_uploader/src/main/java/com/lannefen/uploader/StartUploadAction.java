/*
 * Starts the upload by submitting a StartUploadTask on the uploader's context; run returns null
 * and gives the caller no result of the upload.
 */
package com.lannefen.uploader;

import java.security.PrivilegedAction;

final class StartUploadAction implements PrivilegedAction {
    final Uploader uploader;

    StartUploadAction(com.lannefen.uploader.Uploader uploader) {
        this.uploader = uploader;
    }

    public final Object run() {
        new StartUploadTask(this).submit(this.uploader.context);
        return null;
    }
}
