/*
 * Runs a ValidateTask, which is handed this action and so its path, through executeAndWait and
 * returns its result as Boolean; GoToFolderAction extends it.
 */
package com.lannefen.uploader;

import java.security.PrivilegedAction;

class ValidateAction implements PrivilegedAction {
    final String path;
    final Uploader uploader;

    ValidateAction(Uploader uploader, String path) {
        this.uploader = uploader;
        this.path = path;
    }

    public final Object run() {
        return (Boolean) new ValidateTask(this).executeAndWait(this.uploader.context);
    }
}
