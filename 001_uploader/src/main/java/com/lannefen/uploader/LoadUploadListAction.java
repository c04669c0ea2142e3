/*
 * Passes the given path to the panel's loadUploadList through a LoadUploadListTask run by
 * executeAndWait on the uploader's context; run returns null.
 */
package com.lannefen.uploader;

import java.security.PrivilegedAction;

final class LoadUploadListAction implements PrivilegedAction {
    final String path;
    final Uploader uploader;

    LoadUploadListAction(com.lannefen.uploader.Uploader uploader, String path) {
        this.uploader = uploader;
        this.path = path;
    }

    public final Object run() {
        new LoadUploadListTask(this).executeAndWait(this.uploader.context);
        return null;
    }
}
