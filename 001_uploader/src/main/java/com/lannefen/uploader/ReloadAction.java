/*
 * Submits a ReloadTask on the uploader's context and returns null; it is left non-final so
 * AddFilesAction can extend it.
 */
package com.lannefen.uploader;

import java.security.PrivilegedAction;

class ReloadAction implements PrivilegedAction {
    final Uploader uploader;

    ReloadAction(Uploader uploader) {
        this.uploader = uploader;
    }

    public final Object run() {
        new ReloadTask(this).submit(this.uploader.context);
        return null;
    }
}
