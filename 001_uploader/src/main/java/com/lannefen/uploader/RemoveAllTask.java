/*
 * Result task that calls the panel's removeAllItems; while the uploader has no panel it does
 * nothing, and it returns null either way.
 */
package com.lannefen.uploader;

import com.lannefen.uploader.executor.ResultTask;

final class RemoveAllTask extends ResultTask {
    private RemoveAllAction owner;

    RemoveAllTask(com.lannefen.uploader.RemoveAllAction owner) {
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
