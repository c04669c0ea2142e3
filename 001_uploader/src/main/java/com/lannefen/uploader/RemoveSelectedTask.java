/*
 * Result task whose execute calls the panel's removeUploadingItems, skipping the call while the
 * uploader's panel is null; null is its result either way.
 */
package com.lannefen.uploader;

import com.lannefen.uploader.executor.ResultTask;

final class RemoveSelectedTask extends ResultTask {
    private RemoveSelectedAction owner;

    RemoveSelectedTask(com.lannefen.uploader.RemoveSelectedAction owner) {
        this.owner = owner;
    }

    @Override
    public final Object execute() {
        if (this.owner.uploader.panel != null) {
            this.owner.uploader.panel.removeUploadingItems();
        }
        return null;
    }
}
