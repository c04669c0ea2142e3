/*
 * Passes the given path to the panel's resetUploadList through a ResetUploadListTask run by
 * executeAndWait on the uploader's context; run returns null.
 */
package com.lannefen.uploader;

import java.security.PrivilegedAction;

final class ResetUploadListAction implements PrivilegedAction {
    final String path;
    final Uploader uploader;

    ResetUploadListAction(com.lannefen.uploader.Uploader uploader, String path) {
        this.uploader = uploader;
        this.path = path;
    }

    public final Object run() {
        new ResetUploadListTask(this).executeAndWait(this.uploader.context);
        return null;
    }
}
