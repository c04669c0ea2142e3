/*
 * Runs a RemoveSelectedTask through executeAndWait on the uploader's context; an Exception from it
 * is printed rather than passed on, and run returns null.
 */
package com.lannefen.uploader;

import java.security.PrivilegedAction;

final class RemoveSelectedAction implements PrivilegedAction {
    final Uploader uploader;

    RemoveSelectedAction(com.lannefen.uploader.Uploader uploader) {
        this.uploader = uploader;
    }

    public final Object run() {
        try {
            new RemoveSelectedTask(this).executeAndWait(this.uploader.context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
