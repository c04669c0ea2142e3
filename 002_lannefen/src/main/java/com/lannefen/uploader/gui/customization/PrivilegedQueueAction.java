/*
 * Runs inside AccessController.doPrivileged for DownloadQueue.reload, submitting a QueueWorkerTask
 * with the queue's context, and returns null.
 */
package com.lannefen.uploader.gui.customization;

import java.security.PrivilegedAction;

final class PrivilegedQueueAction implements PrivilegedAction {

    final DownloadQueue queue;

    PrivilegedQueueAction(DownloadQueue queue) {
        this.queue = queue;
    }

    public final Object run() {
        new QueueWorkerTask(this).submit(queue.propertyHolder);
        return null;
    }
}
