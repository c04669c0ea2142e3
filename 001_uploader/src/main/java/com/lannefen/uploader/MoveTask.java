package com.lannefen.uploader;

import com.lannefen.uploader.executor.ResultTask;

final class MoveTask extends ResultTask {
    private MoveAction owner;

    MoveTask(com.lannefen.uploader.MoveAction owner) {
        this.owner = owner;
    }

    @Override
    public final Object execute() {
        this.owner.uploader.panel.loadUploadList(this.owner.path);
        return null;
    }
}
