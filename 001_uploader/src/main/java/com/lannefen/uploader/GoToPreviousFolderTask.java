/*
 * Result task that moves the panel to its parent folder through goToParentFolder and boxes the
 * boolean that call returns as its result.
 */
package com.lannefen.uploader;

import com.lannefen.uploader.executor.ResultTask;

final class GoToPreviousFolderTask extends ResultTask {
    private GoToPreviousFolderAction owner;

    GoToPreviousFolderTask(com.lannefen.uploader.GoToPreviousFolderAction owner) {
        this.owner = owner;
    }

    @Override
    public final Object execute() {
        return new Boolean(this.owner.uploader.panel.goToParentFolder());
    }
}
