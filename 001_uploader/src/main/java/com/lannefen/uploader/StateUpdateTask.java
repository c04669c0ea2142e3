/*
 * Result task that asks the uploader panel, reached through its owner, to apply folder sorting,
 * and returns null.
 */
package com.lannefen.uploader;

import com.lannefen.uploader.executor.ResultTask;

final class StateUpdateTask extends ResultTask {
  private StateOwner owner;

  StateUpdateTask(StateOwner owner) {
    this.owner = owner;
  }

  @Override
  public final Object execute() {
    this.owner.uploader.panel.applyFolderSort();
    return null;
  }
}
