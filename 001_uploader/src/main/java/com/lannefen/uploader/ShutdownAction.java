package com.lannefen.uploader;

import java.security.PrivilegedAction;

final class ShutdownAction implements PrivilegedAction {
    private Uploader uploader;

    ShutdownAction(com.lannefen.uploader.Uploader uploader) {
        this.uploader = uploader;
    }

    public final Object run() {
        this.uploader.panel.refreshAll();
        return null;
    }
}
