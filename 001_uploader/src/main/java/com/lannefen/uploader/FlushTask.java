package com.lannefen.uploader;

import com.lannefen.uploader.executor.ResultTask;

final class FlushTask extends ResultTask {
    private FlushAction owner;

    FlushTask(com.lannefen.uploader.FlushAction owner) {
        this.owner = owner;
    }

    @Override
    public final Object execute() {
        if (this.owner.uploader.panel != null) {
            this.owner.uploader.panel.removeAllItems();
        }

        return null;
    }
}
