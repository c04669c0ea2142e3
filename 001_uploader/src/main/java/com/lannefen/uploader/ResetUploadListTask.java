/*
 * Result task whose execute hands the owning action's path to the panel's resetUploadList and
 * gives null as its result to the waiting caller.
 */
package com.lannefen.uploader;

import com.lannefen.uploader.executor.ResultTask;

final class ResetUploadListTask extends ResultTask {
    private ResetUploadListAction owner;

    ResetUploadListTask(com.lannefen.uploader.ResetUploadListAction owner) {
        this.owner = owner;
    }

    @Override
    public final Object execute() {
        this.owner.uploader.panel.resetUploadList(this.owner.path);
        return null;
    }
}
