package com.lannefen.uploader;

import java.security.PrivilegedAction;

final class StartAction implements PrivilegedAction {
    final Uploader uploader;

    StartAction(Uploader uploader) {
        this.uploader = uploader;
    }

    public final Object run() {
        new StartTask(this).submit(this.uploader.context);
        return null;
    }
}
