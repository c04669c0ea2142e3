package com.lannefen.uploader.gui.customization;

final class QueueWorkerThread extends Thread {

    private DownloadQueue queue;

    QueueWorkerThread(DownloadQueue queue) {
        this.queue = queue;
    }

    @Override
    public final void run() {

        while (!queue.requests.isEmpty()) {
            queue.execute((DownloadRequest)queue.requests.remove(0));
        }
        queue.worker = null;
    }
}
