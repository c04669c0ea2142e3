package com.lannefen.uploader;

import java.security.PrivilegedAction;

final class ResumeAction implements PrivilegedAction {
    final Uploader uploader;

    ResumeAction(com.lannefen.uploader.Uploader resumer) {
        this.uploader = resumer;
    }

    public final Object run() {
        new ResumeTask(this).submit(this.uploader.context);
        return null;
    }
}
