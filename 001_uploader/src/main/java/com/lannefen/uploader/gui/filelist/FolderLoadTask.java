/*
 * Background load for MessagePane, run on the context's executor. It fills the folder model and
 * drops the sorted rows so the sort order is applied to the new items, then puts the list back
 * into the viewport and handles the pending item.
 */
package com.lannefen.uploader.gui.filelist;

import com.lannefen.uploader.threading.AsyncOperation;

final class FolderLoadTask extends AsyncOperation {

    private MessagePane pane;

    private boolean focusAfter;

    FolderLoadTask(MessagePane pane, boolean focusAfter) {
        this.pane = pane;
        this.focusAfter = focusAfter;
    }

    @Override
    protected final void onBackground() {
        this.pane.folderModel.loadFolder(this.pane.currentPath, this.pane.listView);
        this.pane.listView.getItemModel().invalidate();
    }

    @Override
    protected final void onDone() {
        // A cancelled load leaves the view alone: showLoading has already started a newer one.
        if (isCancelled())
            return;
        this.pane.setViewportView(this.pane.listView.getComponent());
        this.pane.listView.refresh();
        this.pane.getParentView().reset();
        if (this.focusAfter)
            this.pane.listView.getComponent().requestFocusInWindow();
        this.pane.removeItem(this.pane.pendingItem);
    }
}
