/*
 * Background task that asks the uploader panel to go to the owning action's path and returns the
 * result as a Boolean.
 */
package com.lannefen.uploader;

import com.lannefen.uploader.executor.BackgroundTask;

final class ValidateTask extends BackgroundTask {
    private ValidateAction owner;

    ValidateTask(com.lannefen.uploader.ValidateAction owner) {
        this.owner = owner;
    }

    @Override
    public final Object execute() {
        return new Boolean(this.owner.uploader.panel.goToFolder(this.owner.path));
    }
}
