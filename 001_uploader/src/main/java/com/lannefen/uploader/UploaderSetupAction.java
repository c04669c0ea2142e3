package com.lannefen.uploader;

import java.security.PrivilegedAction;

final class UploaderSetupAction implements PrivilegedAction {
  final Uploader uploader;

  UploaderSetupAction(Uploader uploader) {
    this.uploader = uploader;
  }

  public final Object run() {
    new SetupTask(this).execute();
    return null;
  }
}
