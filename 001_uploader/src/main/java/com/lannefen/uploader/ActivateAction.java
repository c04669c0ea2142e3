package com.lannefen.uploader;

import java.security.PrivilegedAction;

final class ActivateAction implements PrivilegedAction {
    private Uploader uploader;

    ActivateAction(com.lannefen.uploader.Uploader uploader) {
        this.uploader = uploader;
    }

    public final Object run() {
        this.uploader.context.dataSource.setMode(1);
        return null;
    }
}
