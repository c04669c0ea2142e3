/*
 * Background task that copies the owner's value into the thumbnail's source setting and then calls
 * Thumbnail.access$600; when the value is already equal, it does neither.
 */
package com.lannefen.uploader;

import com.lannefen.uploader.executor.BackgroundTask;

final class ApplyValueTask extends BackgroundTask {
  private ApplyOwner owner;

  ApplyValueTask(ApplyOwner owner) {
    this.owner = owner;
  }

  @Override
  public final Object perform() {
    if (!owner.value.equals(owner.thumbnail.config.source.getValue())) {
      owner.thumbnail.config.source.setValue(owner.value);
      Thumbnail.access$600(owner.thumbnail);
    }

    return null;
  }
}
