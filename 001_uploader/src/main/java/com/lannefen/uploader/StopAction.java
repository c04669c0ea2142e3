package com.lannefen.uploader;

import java.security.PrivilegedAction;

final class StopAction implements PrivilegedAction {
    final Uploader uploader;

    StopAction(com.lannefen.uploader.Uploader uploader) {
        this.uploader = uploader;
    }

    public final Object run() {
        try {
            new StopTask(this).executeAndWait(this.uploader.context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
