/*
 * Loads a file item's large and small icons as a queued task, stores them on the item, then calls
 * onItemLoaded on each of its listeners.
 */
package com.lannefen.uploader;

import com.lannefen.uploader.threading.PriorityTask;
import com.lannefen.uploader.imaging.FileIcons;

import java.util.Iterator;

final class IconLoadTask extends PriorityTask {
    private FileItem owner;

    IconLoadTask(FileItem owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Moving off -1 stops FileItem.loadIfNeeded from queuing this task again.
        this.status = 0;
        this.owner.largeIcon = FileIcons.getLargeIcon(this.owner.file);
        this.owner.smallIcon = FileIcons.getSmallIcon(this.owner.file);
        this.status = 1;

        Iterator iterator = this.owner.listeners.iterator();

        while (iterator.hasNext()) {
            Object next = iterator.next();
            ItemListener listener = (ItemListener) next;

            listener.onItemLoaded(this.owner);
        }
    }
}
