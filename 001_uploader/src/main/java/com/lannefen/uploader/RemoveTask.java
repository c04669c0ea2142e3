package com.lannefen.uploader;

import com.lannefen.uploader.executor.ResultTask;

final class RemoveTask extends ResultTask {
    private RemoveAction owner;

    RemoveTask(com.lannefen.uploader.RemoveAction owner) {
        this.owner = owner;
    }

    @Override
    public final Object execute() {
        this.owner.uploader.panel.resetUploadList(this.owner.path);
        return null;
    }
}
