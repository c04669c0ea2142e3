/*
 * Context task that sets the carried setting by name and may then reload the uploader panel.
 */
package com.lannefen.uploader;

final class RefreshTask extends com.lannefen.uploader.tasks.ContextTask {
    private PrivilegedRefreshAction parent;

    RefreshTask(PrivilegedRefreshAction parent) {
        this.parent = parent;
    }

    @Override
    public final Object perform() {
        long oldValue = this.parent.settings.getValue();
        this.parent.settings.setValue(this.parent.name);
        // The panel reloads only when notifyOnChange is set and the value differs: 3 before and 5
        // after triggers a reload, while 3 and 3 skips it.
        if (this.parent.notifyOnChange && oldValue != this.parent.settings.getValue()) {
            this.parent.uploader.panel.reload();
        }

        return null;
    }
}
