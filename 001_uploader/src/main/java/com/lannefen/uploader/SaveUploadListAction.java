/*
 * Passes the given path to the panel's saveUploadList through a SaveUploadListTask run by
 * executeAndWait on the uploader's context; run returns null.
 */
package com.lannefen.uploader;

import java.security.PrivilegedAction;

final class SaveUploadListAction implements PrivilegedAction {
    final String path;
    final Uploader uploader;

    SaveUploadListAction(com.lannefen.uploader.Uploader uploader, String path) {
        this.uploader = uploader;
        this.path = path;
    }

    public final Object run() {
        new SaveUploadListTask(this).executeAndWait(this.uploader.context);
        return null;
    }
}
