/*
 * Background task whose execute, run on a thread of its own by BackgroundTask's request, calls the
 * panel's beginUpload and returns null.
 */
package com.lannefen.uploader;

import com.lannefen.uploader.executor.BackgroundTask;

final class StartUploadTask extends BackgroundTask {
    private StartUploadAction owner;

    StartUploadTask(com.lannefen.uploader.StartUploadAction owner) {
        this.owner = owner;
    }

    @Override
    public final Object execute() {
        this.owner.uploader.panel.beginUpload();
        return null;
    }
}
