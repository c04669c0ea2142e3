/*
 * Runnable that asks the queue panel's detail control to refresh its status.
 */
package com.lannefen.uploader.gui.filelist;

final class LayoutRefreshTask implements Runnable {
    private QueuePanel owner;

    LayoutRefreshTask(QueuePanel panel) {
        this.owner = panel;
    }

    public final void run() {
        this.owner.detail.refreshStatus();
    }

}
