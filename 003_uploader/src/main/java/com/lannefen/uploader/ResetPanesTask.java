/*
 * Context task that resets the uploader panel's panes for the action that created it, returning
 * null.
 */
package com.lannefen.uploader;

final class ResetPanesTask extends com.lannefen.uploader.tasks.ContextTask {
    private PrivilegedResetAction parent;

    ResetPanesTask(PrivilegedResetAction parent) {
        this.parent = parent;
    }

    @Override
    public final Object perform() {
        this.parent.uploader.panel.resetPanes();
        return null;
    }
}
