package com.lannefen.uploader.core;

import com.lannefen.uploader.view.UploaderContext;

/** Starts and stops the upload for the parts of the applet that have upload buttons of their own (the progress pane). */
public final class UploadController {
    private final UploaderContext context;

    public UploadController(UploaderContext context) {
        this.context = context;
    }

    public final void startUpload() {
        this.context.viewContext.getSource().beginUpload();
    }

    public final void stopUpload() {
        this.context.viewContext.getSource().cancelUpload();
    }

    // The names of the progress row (gui/filelist/ProgressPanel): expanding it starts the upload, collapsing stops it.
    public final void expand() {
        startUpload();
    }

    public final void collapse() {
        stopUpload();
    }

    /** The upload's status (isRunning: the panel is uploading), as the list views read it. */
    public final com.lannefen.uploader.view.ViewContext getStatus() {
        return this.context.viewContext;
    }
}
