/*
 * Drains a DownloadQueue in order. Each request is taken under the queue's lock but downloaded
 * outside it, so enqueue is not blocked during a download.
 */
package com.lannefen.uploader.gui.customization;

final class QueueWorkerThread extends Thread {

    private DownloadQueue queue;

    QueueWorkerThread(DownloadQueue queue) {
        this.queue = queue;
    }

    @Override
    public final void run() {

        while (true) {
            DownloadRequest request;
            synchronized (queue) {
                if (queue.requests.isEmpty()) {
                    // Clearing worker while still holding the lock lets the next load start a
                    // fresh thread.
                    queue.worker = null;
                    return;
                }
                request = (DownloadRequest)queue.requests.remove(0);
            }
            queue.execute(request);
        }
    }
}
