package com.lannefen.uploader;

import com.lannefen.uploader.executor.ResultTask;

final class DeleteTask extends ResultTask {
    private DeleteAction owner;

    DeleteTask(com.lannefen.uploader.DeleteAction owner) {
        this.owner = owner;
    }

    @Override
    public final Object execute() {
        this.owner.uploader.panel.saveUploadList(this.owner.path);
        return null;
    }
}
