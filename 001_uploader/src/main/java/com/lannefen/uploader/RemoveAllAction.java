/*
 * Empties the upload list by running a RemoveAllTask through executeAndWait; any Exception from
 * that call is printed, and run still returns null.
 */
package com.lannefen.uploader;

import java.security.PrivilegedAction;

final class RemoveAllAction implements PrivilegedAction {
    final Uploader uploader;

    RemoveAllAction(com.lannefen.uploader.Uploader uploader) {
        this.uploader = uploader;
    }

    public final Object run() {
        try {
            new RemoveAllTask(this).executeAndWait(this.uploader.context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
