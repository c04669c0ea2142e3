/*
 * PrivilegedAction that hands InitPanesTask to the uploader context's invokeLater and returns
 * null.
 */
package com.lannefen.uploader;

import java.security.PrivilegedAction;

final class PrivilegedInitAction implements PrivilegedAction {
    final Uploader uploader;

    PrivilegedInitAction(Uploader uploader) {
        this.uploader = uploader;
    }

    public final Object run() {
        (new InitPanesTask(this)).invokeLater(this.uploader.context);
        return null;
    }
}
