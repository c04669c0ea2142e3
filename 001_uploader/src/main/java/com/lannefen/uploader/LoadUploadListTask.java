/*
 * Result task whose execute hands the owning action's path to the panel's loadUploadList and gives
 * null as its result.
 */
package com.lannefen.uploader;

import com.lannefen.uploader.executor.ResultTask;

final class LoadUploadListTask extends ResultTask {
    private LoadUploadListAction owner;

    LoadUploadListTask(com.lannefen.uploader.LoadUploadListAction owner) {
        this.owner = owner;
    }

    @Override
    public final Object execute() {
        this.owner.uploader.panel.loadUploadList(this.owner.path);
        return null;
    }
}
