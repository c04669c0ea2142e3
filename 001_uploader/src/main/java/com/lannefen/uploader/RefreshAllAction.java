/*
 * Calls the panel's refreshAll directly on the thread that runs this action, with no task or queue
 * in between, and returns null.
 */
package com.lannefen.uploader;

import java.security.PrivilegedAction;

final class RefreshAllAction implements PrivilegedAction {
    private Uploader uploader;

    RefreshAllAction(com.lannefen.uploader.Uploader uploader) {
        this.uploader = uploader;
    }

    public final Object run() {
        this.uploader.panel.refreshAll();
        return null;
    }
}
