package com.lannefen.uploader;

import java.security.PrivilegedAction;

final class RemoveAction implements PrivilegedAction {
    final String path;
    final Uploader uploader;

    RemoveAction(com.lannefen.uploader.Uploader uploader, String path) {
        this.uploader = uploader;
        this.path = path;
    }

    public final Object run() {
        new RemoveTask(this).executeAndWait(this.uploader.context);
        return null;
    }
}
