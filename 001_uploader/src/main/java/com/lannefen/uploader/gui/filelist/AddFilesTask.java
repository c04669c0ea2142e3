/*
 * Runnable that removes the given items from the queue panel's list, passes their count to the
 * detail view's addFiles when one exists, then reports a count change of -1.
 */
package com.lannefen.uploader.gui.filelist;

import java.util.List;

final class AddFilesTask implements Runnable {
    private QueuePanel owner;
    private List items;

    AddFilesTask(QueuePanel panel, List list) {
        this.owner = panel;
        this.items = list;
    }

    public final void run() {
        this.owner.list.removeItems(this.items);
        if (this.owner.detail != null) {
            this.owner.detail.addFiles(this.items.size());
        }
        // The parent of the list's parent pane must be an InputPanel, or this cast throws
        // ClassCastException.
        if (this.owner.list.getParentPane() != null) {
            ((InputPanel)this.owner.list.getParentPane().getParent()).itemCountChanged(-1);
        }
    }

}
