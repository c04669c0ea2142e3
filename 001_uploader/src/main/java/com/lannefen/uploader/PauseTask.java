package com.lannefen.uploader;

import com.lannefen.uploader.executor.BackgroundTask;

final class PauseTask extends BackgroundTask {
    private PauseAction owner;

    PauseTask(com.lannefen.uploader.PauseAction owner) {
        this.owner = owner;
    }

    @Override
    public final Object execute() {
        this.owner.uploader.panel.beginUpload();
        return null;
    }
}
