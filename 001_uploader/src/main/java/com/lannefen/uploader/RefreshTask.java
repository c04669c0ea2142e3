/*
 * Refreshes the action's folder at the given path; when recursive and the item's size changed,
 * e.g. from 3 to 5, the whole panel is refreshed too.
 */
package com.lannefen.uploader;

import com.lannefen.uploader.executor.ResultTask;

final class RefreshTask extends ResultTask {
    private RefreshAction action;

    RefreshTask(RefreshAction action) {
        this.action = action;
    }

    @Override
    public final Object execute() {
        long sizeBefore = this.action.item.getSize();

        this.action.item.refreshFolder(this.action.path);

        if (this.action.recursive && sizeBefore != this.action.item.getSize()) {
            this.action.uploader.panel.refreshAll();
        }

        return null;
    }
}
