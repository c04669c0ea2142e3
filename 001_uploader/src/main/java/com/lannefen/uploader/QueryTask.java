package com.lannefen.uploader;

import com.lannefen.uploader.executor.ResultTask;

final class QueryTask extends ResultTask {
    private QueryAction owner;

    QueryTask(com.lannefen.uploader.QueryAction owner) {
        this.owner = owner;
    }

    @Override
    public final Object execute() {
        return new Boolean(this.owner.uploader.panel.goToParentFolder());
    }
}
