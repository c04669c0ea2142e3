/*
 * Context task that runs the panel's pane initialisation for the uploader held by its
 * PrivilegedInitAction.
 */
package com.lannefen.uploader;

final class InitPanesTask extends com.lannefen.uploader.tasks.ContextTask {
    private PrivilegedInitAction parent;

    InitPanesTask(PrivilegedInitAction parent) {
        this.parent = parent;
    }

    @Override
    public final Object perform() {
        this.parent.uploader.panel.initPanes();
        return null;
    }
}
