package com.lannefen.uploader;

import java.security.PrivilegedAction;

final class UploaderDeferredAction implements PrivilegedAction {
  final Uploader uploader;

  UploaderDeferredAction(Uploader uploader) {
    this.uploader = uploader;
  }

  public final Object run() {
    new DeferredTask(this).executeAndWait(this.uploader.context);
    return null;
  }
}
