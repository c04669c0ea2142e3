/*
 * Counts an item that joins (or leaves) the upload list in the Queued counter of its folder's node
 * in the context's folder tree, on the event dispatch thread.
 */
package com.lannefen.uploader.gui.filelist;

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
        this.queue.config.getRootFolder().getOrCreateNode(this.path).addCounter(NodeState.Queued, this.queued ? 1 : -1);
    }
}
