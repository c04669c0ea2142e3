/*
 * Applies the upload list's sort by running an ApplyUploadSortTask through executeAndWait on the
 * uploader's context, then returns null to the caller.
 */
package com.lannefen.uploader;

import java.security.PrivilegedAction;

final class ApplyUploadSortAction implements PrivilegedAction {
  final Uploader uploader;

  ApplyUploadSortAction(Uploader uploader) {
    this.uploader = uploader;
  }

  public final Object run() {
    new ApplyUploadSortTask(this).executeAndWait(this.uploader.context);
    return null;
  }
}
