package com.lannefen.uploader.gui.pane;

final class BoolSetterTask implements Runnable {
    private SplitUploadPanel owner;
    private boolean enabled;

    BoolSetterTask(SplitUploadPanel panel, boolean flag) {
        this.owner = panel;
        this.enabled = flag;
    }

    public final void run() {
        this.owner.progressPanel.setRunning(this.enabled);
    }
}
