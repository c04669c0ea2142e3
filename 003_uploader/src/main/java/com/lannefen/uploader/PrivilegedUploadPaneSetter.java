/*
 * PrivilegedAction that sets the uploader's upload pane to the given path when run; it differs
 * from PrivilegedFolderPaneSetter only in the pane type.
 */
package com.lannefen.uploader;

import com.lannefen.uploader.util.PaneType;

import java.security.PrivilegedAction;

final class PrivilegedUploadPaneSetter implements PrivilegedAction {
    private Uploader uploader;
    private String path;

    PrivilegedUploadPaneSetter(Uploader uploader, String path) {
        this.uploader = uploader;
        this.path = path;
    }

    public final Object run() {
        this.uploader.panel.setPaneFolder(PaneType.UploadPane, this.path);
        return null;
    }
}
