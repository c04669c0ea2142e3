/*
 * Runs a GoToPreviousFolderTask through executeAndWait on the uploader's context and returns the
 * task's result cast to Boolean for the caller.
 */
package com.lannefen.uploader;

import java.security.PrivilegedAction;

final class GoToPreviousFolderAction implements PrivilegedAction {
    final Uploader uploader;

    GoToPreviousFolderAction(com.lannefen.uploader.Uploader uploader) {
        this.uploader = uploader;
    }

    public final Object run() {
        return (Boolean) new GoToPreviousFolderTask(this).executeAndWait(this.uploader.context);
    }
}
