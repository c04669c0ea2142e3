package com.lannefen.uploader;

import com.lannefen.uploader.executor.ResultTask;

final class DeferredTask extends ResultTask {
  private UploaderDeferredAction owner;

  DeferredTask(UploaderDeferredAction owner) {
    this.owner = owner;
  }

  @Override
  public final Object execute() {
    this.owner.uploader.panel.applyUploadSort();
    return null;
  }
}
