package com.lannefen.uploader;

import com.lannefen.uploader.executor.ResultTask;

final class CheckFileTask extends ResultTask {
    private CheckFileAction owner;

    CheckFileTask(CheckFileAction owner) {
        this.owner = owner;
    }

    @Override
    public final Object execute() {
        return new Boolean(UploaderPanel.canGoToFolder(this.owner.path));
    }
}
