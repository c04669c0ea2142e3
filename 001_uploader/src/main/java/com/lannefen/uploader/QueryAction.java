package com.lannefen.uploader;

import java.security.PrivilegedAction;

final class QueryAction implements PrivilegedAction {
    final Uploader uploader;

    QueryAction(com.lannefen.uploader.Uploader uploader) {
        this.uploader = uploader;
    }

    public final Object run() {
        return (Boolean) new QueryTask(this).executeAndWait(this.uploader.context);
    }
}
