/*
 * Asks whether the panel can open the given path by running a CanGoToFolderTask through
 * executeAndWait on the uploader's context, returning its result cast to Boolean.
 */
package com.lannefen.uploader;

import java.security.PrivilegedAction;

final class CanGoToFolderAction implements PrivilegedAction {
    final String path;
    final Uploader uploader;

    CanGoToFolderAction(com.lannefen.uploader.Uploader uploader, String path) {
        this.uploader = uploader;
        this.path = path;
    }

    public final Object run() {
        return (Boolean) new CanGoToFolderTask(this).executeAndWait(this.uploader.context);
    }
}
