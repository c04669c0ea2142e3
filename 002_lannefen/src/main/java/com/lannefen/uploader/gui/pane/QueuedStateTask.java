package com.lannefen.uploader.gui.pane;

import com.lannefen.uploader.thumbnails.ThumbnailEntry;
import com.lannefen.uploader.thumbnails.ThumbnailState;

final class QueuedStateTask implements Runnable {
    private UploadQueue queue;
    private String path;
    private boolean queued;

    QueuedStateTask(UploadQueue queue, String path, boolean queued) {
        this.queue = queue;
        this.path = path;
        this.queued = queued;
    }

    public final void run() {
        ThumbnailEntry filebrowserentry = queue.context.getThumbnails().getEntry(this.path);
        filebrowserentry.update(ThumbnailState.Queued, this.queued ? 1 : -1);
    }
}
