package com.lannefen.uploader.gui.pane;

final class RefreshTask implements Runnable {
    private SplitUploadPanel owner;

    RefreshTask(SplitUploadPanel panel) {
        this.owner = panel;
    }

    public final void run() {
        this.owner.progressPanel.refresh();
    }

}
