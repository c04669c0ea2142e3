/*
 * Task whose execute calls the panel's refreshFolderPane and returns null; RefreshFolderPaneAction
 * calls execute directly rather than submitting it.
 */
package com.lannefen.uploader;

import com.lannefen.uploader.executor.BackgroundTask;

final class RefreshFolderPaneTask extends BackgroundTask {
  private RefreshFolderPaneAction owner;

  RefreshFolderPaneTask(RefreshFolderPaneAction owner) {
    this.owner = owner;
  }

  @Override
  public final Object execute() {
    this.owner.uploader.panel.refreshFolderPane();
    return null;
  }
}
