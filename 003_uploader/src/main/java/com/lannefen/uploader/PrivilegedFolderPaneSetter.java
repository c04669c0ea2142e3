/*
 * PrivilegedAction, meant for AccessController.doPrivileged, that sets the uploader's folder pane
 * to the given path when run and returns null.
 */
package com.lannefen.uploader;

import com.lannefen.uploader.util.PaneType;

import java.security.PrivilegedAction;

final class PrivilegedFolderPaneSetter implements PrivilegedAction {
    private String path;
    private Uploader uploader;

    PrivilegedFolderPaneSetter(Uploader uploader, String path) {
        this.uploader = uploader;
        this.path = path;
    }

    public final Object run() {
         this.uploader.panel.setPaneFolder(PaneType.FolderPane, this.path);
        return null;
    }
}
