/*
 * Background task whose execute, run on a separate thread by BackgroundTask's request, calls the
 * panel's cancelUpload and returns null as its result.
 */
package com.lannefen.uploader;

import com.lannefen.uploader.executor.BackgroundTask;

final class CancelUploadTask extends BackgroundTask {
    private CancelUploadAction owner;

    CancelUploadTask(com.lannefen.uploader.CancelUploadAction owner) {
        this.owner = owner;
    }

    @Override
    public final Object execute() {
        this.owner.uploader.panel.cancelUpload();
        return null;
    }
}
