package com.lannefen.uploader.gui.filelist;

/** Switches the progress row between the upload's state (true while it runs) and idle. */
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
