/*
 * Runnable that sets the queue panel's detail control expanded or collapsed to the flag given at
 * construction.
 */
package com.lannefen.uploader.gui.filelist;

final class LayoutUpdateTask implements Runnable {
    private QueuePanel owner;
    private boolean enabled;

    LayoutUpdateTask(QueuePanel panel, boolean flag) {
        this.owner = panel;
        this.enabled = flag;
    }

    public final void run() {
        this.owner.detail.setExpanded(this.enabled);
    }
}
