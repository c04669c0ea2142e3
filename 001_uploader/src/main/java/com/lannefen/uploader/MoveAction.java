package com.lannefen.uploader;

import java.security.PrivilegedAction;

final class MoveAction implements PrivilegedAction {
    final String path;
    final Uploader uploader;

    MoveAction(com.lannefen.uploader.Uploader uploader, String path) {
        this.uploader = uploader;
        this.path = path;
    }

    public final Object run() {
        new MoveTask(this).executeAndWait(this.uploader.context);
        return null;
    }
}
