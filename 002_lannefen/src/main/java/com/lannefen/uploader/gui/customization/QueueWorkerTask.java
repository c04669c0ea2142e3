/*
 * A BackgroundTask whose execute calls load on the owning action's queue, so the worker thread is
 * started from that task.
 */
package com.lannefen.uploader.gui.customization;

import com.lannefen.uploader.executor.BackgroundTask;

final class QueueWorkerTask extends BackgroundTask {
    private PrivilegedQueueAction owner;

    QueueWorkerTask(PrivilegedQueueAction owner) {
        this.owner = owner;
    }

    @Override
    public final Object execute() {
        owner.queue.load();
        return null;

    }
}
