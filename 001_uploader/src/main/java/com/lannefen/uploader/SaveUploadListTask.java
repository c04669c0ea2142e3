/*
 * Result task whose execute hands the owning action's path to the panel's saveUploadList and gives
 * null as its result.
 */
package com.lannefen.uploader;

import com.lannefen.uploader.executor.ResultTask;

final class SaveUploadListTask extends ResultTask {
    private SaveUploadListAction owner;

    SaveUploadListTask(com.lannefen.uploader.SaveUploadListAction owner) {
        this.owner = owner;
    }

    @Override
    public final Object execute() {
        this.owner.uploader.panel.saveUploadList(this.owner.path);
        return null;
    }
}
