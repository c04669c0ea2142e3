/*
 * Background task whose execute, run on a thread of its own by BackgroundTask's request, shows the
 * panel's add-folders dialog and returns null.
 */
package com.lannefen.uploader;

import com.lannefen.uploader.executor.BackgroundTask;

final class AddFoldersTask extends BackgroundTask {
    private AddFoldersAction owner;

    AddFoldersTask(AddFoldersAction startAction) {
        this.owner = startAction;
    }

    @Override
    public final Object execute() {
        this.owner.uploader.panel.showAddFoldersDialog();
        return null;
    }
}
