/*
 * Privileged action that carries a folder limit, a path and a recursive flag to a RefreshTask and
 * runs it through executeAndWait on the uploader's context.
 */
package com.lannefen.uploader;

import com.lannefen.uploader.view.FileLimit;

import java.security.PrivilegedAction;

final class RefreshAction implements PrivilegedAction {
    final FileLimit item;
    final String path;
    final boolean recursive;
    final Uploader uploader;

    RefreshAction(com.lannefen.uploader.Uploader uploader, FileLimit item, String path, boolean recursive) {
        this.uploader = uploader;
        this.item = item;
        this.path = path;
        this.recursive = recursive;
    }

    public final Object run() {
        new RefreshTask(this).executeAndWait(this.uploader.context);
        return null;
    }
}
