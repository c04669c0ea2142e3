package com.lannefen.uploader;

import java.security.PrivilegedAction;

final class FlushAction implements PrivilegedAction {
    final Uploader uploader;

    FlushAction(com.lannefen.uploader.Uploader uploader) {
        this.uploader = uploader;
    }

    public final Object run() {
        try {
            new FlushTask(this).executeAndWait(this.uploader.context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
