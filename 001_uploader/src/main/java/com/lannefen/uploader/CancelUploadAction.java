/*
 * Cancels the running upload by submitting a CancelUploadTask on the uploader's context; run
 * returns null and gives the caller no result.
 */
package com.lannefen.uploader;

import java.security.PrivilegedAction;

final class CancelUploadAction implements PrivilegedAction {
    final Uploader uploader;

    CancelUploadAction(com.lannefen.uploader.Uploader resumer) {
        this.uploader = resumer;
    }

    public final Object run() {
        new CancelUploadTask(this).submit(this.uploader.context);
        return null;
    }
}
