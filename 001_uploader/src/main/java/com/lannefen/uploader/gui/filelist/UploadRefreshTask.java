/*
 * Runnable that refreshes the list view of the given UploadPane when run.
 */
package com.lannefen.uploader.gui.filelist;

final class UploadRefreshTask implements Runnable {
    private UploadPane view;

    UploadRefreshTask(UploadPane listView) {
        this.view = listView;
    }

    public final void run() {
        this.view.listView.refresh();
    }

}
