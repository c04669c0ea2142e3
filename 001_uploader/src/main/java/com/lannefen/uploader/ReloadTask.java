/*
 * Background task that asks the owning action's uploader panel to show the add-files dialog,
 * returning null.
 */
package com.lannefen.uploader;

import com.lannefen.uploader.executor.BackgroundTask;

final class ReloadTask extends BackgroundTask {
    private ReloadAction owner;

    ReloadTask(com.lannefen.uploader.ReloadAction owner) {
        this.owner = owner;
    }

    @Override
    public final Object execute() {
        this.owner.uploader.panel.showAddFilesDialog();
        return null;
    }
}
