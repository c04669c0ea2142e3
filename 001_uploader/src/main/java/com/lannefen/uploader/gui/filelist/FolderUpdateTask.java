/*
 * Runnable that finds or creates the root-folder node for a path and adds one to its Queued
 * counter when queued is true, or subtracts one when it is false.
 */
package com.lannefen.uploader.gui.filelist;

import com.lannefen.uploader.tree.FileNode;
import com.lannefen.uploader.tree.NodeState;

final class FolderUpdateTask implements Runnable {
    private FileQueue queue;
    private String path;
    private boolean queued;

    FolderUpdateTask(FileQueue queue, String path, boolean queued) {
        this.queue = queue;
        this.path = path;
        this.queued = queued;
    }

    public final void run() {
        FileNode filebrowserentry = queue.config.getRootFolder().getOrCreateNode(this.path);
        filebrowserentry.addCounter(NodeState.Queued, this.queued ? 1 : -1);
    }
}
