/*
 * Holds one snapshot of upload progress and, when run, passes it to the owning panel's detail view
 * along with the panel's statistics message.
 */
package com.lannefen.uploader.gui.filelist;

final class ProgressUpdateTask implements Runnable {
    private QueuePanel owner;
    private float percent;
    private int done;
    private int total;
    private long bytesDone;
    private long bytesTotal;

    ProgressUpdateTask(QueuePanel panel, float f, int done, int total, long bytesDone, long bytesTotal) {
        this.owner = panel;
        this.percent = f;
        this.done = done;
        this.total = total;
        this.bytesDone = bytesDone;
        this.bytesTotal = bytesTotal;
    }

    public final void run() {
        // The cast truncates, so 99.9 percent shows as 99, and the statistics message is read when
        // the task runs, not when it is built.
        this.owner.detail.updateProgress((int)this.percent, this.done, this.total, this.bytesDone, this.bytesTotal, this.owner.statistics.getMessage());
    }

}
