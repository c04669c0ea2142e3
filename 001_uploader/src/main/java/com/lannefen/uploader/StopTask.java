package com.lannefen.uploader;

import com.lannefen.uploader.executor.ResultTask;

final class StopTask extends ResultTask {
    private StopAction owner;

    StopTask(com.lannefen.uploader.StopAction owner) {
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
