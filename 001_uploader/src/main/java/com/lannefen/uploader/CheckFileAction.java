package com.lannefen.uploader;

import java.security.PrivilegedAction;

final class CheckFileAction implements PrivilegedAction {
    final String path;
    final Uploader uploader;

    CheckFileAction(com.lannefen.uploader.Uploader uploader, String path) {
        this.uploader = uploader;
        this.path = path;
    }

    public final Object run() {
        return (Boolean) new CheckFileTask(this).executeAndWait(this.uploader.context);
    }
}
