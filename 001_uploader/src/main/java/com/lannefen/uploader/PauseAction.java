package com.lannefen.uploader;

import java.security.PrivilegedAction;

final class PauseAction implements PrivilegedAction {
    final Uploader uploader;

    PauseAction(com.lannefen.uploader.Uploader uploader) {
        this.uploader = uploader;
    }

    public final Object run() {
        new PauseTask(this).submit(this.uploader.context);
        return null;
    }
}
