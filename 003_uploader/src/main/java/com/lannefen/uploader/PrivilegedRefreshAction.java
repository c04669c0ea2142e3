/*
 * PrivilegedAction that carries a setting, a new name for it and a notify flag over to
 * RefreshTask. It runs that task through the context's invokeAndWait, whereas the init and reset
 * actions use invokeLater.
 */
package com.lannefen.uploader;

import com.lannefen.uploader.config.PersistentValue;

import java.security.PrivilegedAction;

final class PrivilegedRefreshAction implements PrivilegedAction {
    final PersistentValue settings;
    final String name;
    final boolean notifyOnChange;
    final Uploader uploader;

    PrivilegedRefreshAction(Uploader uploader, PersistentValue settings, String name, boolean notifyOnChange) {
        this.uploader = uploader;
        this.settings = settings;
        this.name = name;
        this.notifyOnChange = notifyOnChange;
    }

    public final Object run() {
        (new RefreshTask(this)).invokeAndWait(this.uploader.context);
        return null;
    }
}
