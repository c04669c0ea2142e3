/*
 * Refreshes the list view of an UploadPane on the event dispatch thread after its item count
 * changed.
 */
package com.lannefen.uploader.gui.filelist;

final class UploadRefreshTask implements Runnable {
    private UploadPane pane;

    UploadRefreshTask(UploadPane pane) {
        this.pane = pane;
    }

    public final void run() {
        this.pane.listView.refresh();
    }
}
