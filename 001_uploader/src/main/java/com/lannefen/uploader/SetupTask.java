package com.lannefen.uploader;

import com.lannefen.uploader.executor.BackgroundTask;

final class SetupTask extends BackgroundTask {
  private UploaderSetupAction owner;

  SetupTask(UploaderSetupAction owner) {
    this.owner = owner;
  }

  @Override
  public final Object execute() {
    this.owner.uploader.panel.refreshFolderPane();
    return null;
  }
}
