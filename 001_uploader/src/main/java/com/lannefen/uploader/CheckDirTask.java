/*
 * Asks the owner's uploader panel to go to the previous folder and returns whether it did, boxed
 * as a Boolean.
 */
package com.lannefen.uploader;

import com.lannefen.uploader.executor.ResultTask;

final class CheckDirTask extends ResultTask {
    private CheckDirAction owner;

    CheckDirTask(com.lannefen.uploader.CheckDirAction owner) {
        this.owner = owner;
    }

    @Override
    public final Object execute() {
        return new Boolean(this.owner.uploader.panel.goToPreviousFolder());
    }
}
