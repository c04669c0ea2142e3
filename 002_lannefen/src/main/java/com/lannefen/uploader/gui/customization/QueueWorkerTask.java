package com.lannefen.uploader.gui.customization;

import com.lannefen.uploader.threading.ThreadFunction;

final class QueueWorkerTask extends ThreadFunction {
    private PrivilegedQueueAction owner;

    QueueWorkerTask(PrivilegedQueueAction owner) {
        this.owner = owner;
    }

    @Override
    public final Object compute() {
        owner.queue.startWorker();
        return null;

    }
}
