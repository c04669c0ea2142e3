/*
 * Sets the upload pane's sort by name, passing PaneType.UploadPane and the given name straight to
 * the panel's setPaneSortByName with no task or queue, then returns null.
 */
package com.lannefen.uploader;

import java.security.PrivilegedAction;

final class SetUploadPaneSortAction implements PrivilegedAction {
    private String paneName;
    private Uploader uploader;

    SetUploadPaneSortAction(com.lannefen.uploader.Uploader uploader, String paneName) {
        this.uploader = uploader;
        this.paneName = paneName;
    }

    public final Object run() {
        this.uploader.panel.setPaneSortByName(com.lannefen.uploader.util.PaneType.UploadPane, this.paneName);
        return null;
    }
}
