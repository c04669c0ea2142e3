/*
 * Lays out the applet again with validate, then calls repaint, so the repaint draws the new
 * layout; run returns null.
 */
package com.lannefen.uploader;

import java.security.PrivilegedAction;

final class UpdateAppletAction implements PrivilegedAction {
    private Uploader uploader;

    UpdateAppletAction(com.lannefen.uploader.Uploader uploader) {
        this.uploader = uploader;
    }

    public final Object run() {
        this.uploader.validate();
        this.uploader.repaint();
        return null;
    }
}
