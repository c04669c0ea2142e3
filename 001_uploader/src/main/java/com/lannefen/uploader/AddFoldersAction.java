/*
 * Privileged entry for adding folders: it submits an AddFoldersTask on the uploader's context, and
 * run returns null with no result from the task.
 */
package com.lannefen.uploader;

import java.security.PrivilegedAction;

final class AddFoldersAction implements PrivilegedAction {
    final Uploader uploader;

    AddFoldersAction(Uploader uploader) {
        this.uploader = uploader;
    }

    public final Object run() {
        new AddFoldersTask(this).submit(this.uploader.context);
        return null;
    }
}
