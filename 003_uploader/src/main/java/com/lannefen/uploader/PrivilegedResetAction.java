/*
 * PrivilegedAction that hands ResetPanesTask to the uploader context's invokeLater and returns
 * null.
 */
package com.lannefen.uploader;

import java.security.PrivilegedAction;

final class PrivilegedResetAction implements PrivilegedAction {
    final Uploader uploader;

    PrivilegedResetAction(Uploader uploader) {
        this.uploader = uploader;
    }

    public final Object run() {
        (new ResetPanesTask(this)).invokeLater(this.uploader.context);
        return null;
    }
}
