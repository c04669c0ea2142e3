/*
 * Runs a StateUpdateTask through executeAndWait on the uploader's context and returns null, giving
 * the caller no result of the update.
 */
package com.lannefen.uploader;

import java.security.PrivilegedAction;

final class StateOwner implements PrivilegedAction {
    final Uploader uploader;

    StateOwner(Uploader uploader) {
        this.uploader = uploader;
    }

    public final Object run() {
        new StateUpdateTask(this).executeAndWait(this.uploader.context);
        return null;
    }
}
