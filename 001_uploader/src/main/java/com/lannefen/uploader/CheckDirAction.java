/*
 * Runs a CheckDirTask through executeAndWait on the uploader's context and returns its result as
 * Boolean; GoToParentFolderAction extends it.
 */
package com.lannefen.uploader;

import java.security.PrivilegedAction;

class CheckDirAction implements PrivilegedAction {
    final Uploader uploader;

    CheckDirAction(Uploader uploader) {
        this.uploader = uploader;
    }

    public final Object run() {
        return (Boolean) new CheckDirTask(this).executeAndWait(this.uploader.context);
    }
}
