/*
 * Computes its result from the static UploaderPanel.canGoToFolder on the owner's path, boxed as a
 * Boolean for the waiting action to return.
 */
package com.lannefen.uploader;

import com.lannefen.uploader.executor.ResultTask;

final class CanGoToFolderTask extends ResultTask {
    private CanGoToFolderAction owner;

    CanGoToFolderTask(CanGoToFolderAction owner) {
        this.owner = owner;
    }

    @Override
    public final Object execute() {
        return new Boolean(UploaderPanel.canGoToFolder(this.owner.path));
    }
}
