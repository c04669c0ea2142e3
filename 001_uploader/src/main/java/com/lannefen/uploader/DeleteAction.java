package com.lannefen.uploader;

import java.security.PrivilegedAction;

final class DeleteAction implements PrivilegedAction {
    final String path;
    final Uploader uploader;

    DeleteAction(com.lannefen.uploader.Uploader uploader, String path) {
        this.uploader = uploader;
        this.path = path;
    }

    public final Object run() {
        new DeleteTask(this).executeAndWait(this.uploader.context);
        return null;
    }
}
