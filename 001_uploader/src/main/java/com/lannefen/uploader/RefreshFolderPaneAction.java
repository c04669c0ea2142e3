/*
 * Calls the task's execute itself instead of submitting it, so the folder pane refresh runs on the
 * calling thread.
 */
package com.lannefen.uploader;

import java.security.PrivilegedAction;

final class RefreshFolderPaneAction implements PrivilegedAction {
  final Uploader uploader;

  RefreshFolderPaneAction(Uploader uploader) {
    this.uploader = uploader;
  }

  public final Object run() {
    new RefreshFolderPaneTask(this).execute();
    return null;
  }
}
