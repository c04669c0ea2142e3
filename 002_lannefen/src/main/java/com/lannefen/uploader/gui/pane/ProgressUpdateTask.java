package com.lannefen.uploader.gui.pane;

final class ProgressUpdateTask implements Runnable {
    private SplitUploadPanel owner;
    private float percent;
    private int done;
    private int total;
    private long bytesDone;
    private long bytesTotal;

    ProgressUpdateTask(SplitUploadPanel panel, float f, int done, int total, long bytesDone, long bytesTotal) {
        this.owner = panel;
        this.percent = f;
        this.done = done;
        this.total = total;
        this.bytesDone = bytesDone;
        this.bytesTotal = bytesTotal;
    }

    public final void run() {
        this.owner.progressPanel.onProgress((int)this.percent, this.done, this.total, this.bytesDone, this.bytesTotal, this.owner.statusView.getStatus());
    }

}
