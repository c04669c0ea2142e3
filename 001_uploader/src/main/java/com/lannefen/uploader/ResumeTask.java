package com.lannefen.uploader;

import com.lannefen.uploader.executor.BackgroundTask;

final class ResumeTask extends BackgroundTask {
    private ResumeAction owner;

    ResumeTask(com.lannefen.uploader.ResumeAction owner) {
        this.owner = owner;
    }

    @Override
    public final Object execute() {
        this.owner.uploader.panel.cancelUpload();
        return null;
    }
}
