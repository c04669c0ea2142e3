package com.lannefen.uploader.gui.pane;

final class RefreshViewTask implements Runnable {
    private QueueListView view;

    RefreshViewTask(QueueListView listView) {
        this.view = listView;
    }

    public final void run() {
        this.view.view.clearItems();
    }

}
