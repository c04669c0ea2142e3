package com.lannefen.uploader;

import com.lannefen.uploader.executor.BackgroundTask;

final class StartTask extends BackgroundTask {
    private StartAction owner;

    StartTask(StartAction startAction) {
        this.owner = startAction;
    }

    @Override
    public final Object execute() {
        this.owner.uploader.panel.showAddFoldersDialog();
        return null;
    }
}
