/*
 * Reports whether the user's home directory can be listed; File.list gives null when it cannot, so
 * the Boolean is then false.
 */
package com.lannefen.uploader;

import java.io.File;
import java.security.PrivilegedAction;

final class FileAccessCheckAction implements PrivilegedAction {
    FileAccessCheckAction(Uploader uploader) {
    }

    public final Object run() {
        return new Boolean(new File(System.getProperty("user.home")).list() != null);
    }
}
