/*
 * Result task whose execute, reached through ResultTask.compute, calls the panel's applyUploadSort
 * and gives null as its result.
 */
package com.lannefen.uploader;

import com.lannefen.uploader.executor.ResultTask;

final class ApplyUploadSortTask extends ResultTask {
  private ApplyUploadSortAction owner;

  ApplyUploadSortTask(ApplyUploadSortAction owner) {
    this.owner = owner;
  }

  @Override
  public final Object execute() {
    this.owner.uploader.panel.applyUploadSort();
    return null;
  }
}
