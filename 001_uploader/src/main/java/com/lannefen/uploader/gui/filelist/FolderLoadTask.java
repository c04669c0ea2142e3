/*
 * Background load for PlaceholderPane, run on the context thread pool. It fills the folder model
 * and applies the sort order, then puts the list back into the viewport and handles the pending
 * file.
 */
package com.lannefen.uploader.gui.filelist;

import javax.swing.JComponent;

import com.lannefen.uploader.threading.AsyncOperation;

final class FolderLoadTask extends AsyncOperation {

	private FolderPane pane;
	private boolean focusAfter;

	FolderLoadTask(FolderPane pane, boolean focusAfter) {
		this.pane = pane;
		this.focusAfter = focusAfter;
	}

	@Override
	protected final void onBackground() {
		// Reads pane.currentLocation when it runs, not when the task was created.
		this.pane.folderModel.loadFolder(this.pane.currentPath, this.pane.listView);
		this.pane.listView.getItemModel().invalidate();
	}

	@Override
	protected final void onDone() {
		// A cancelled task leaves the view alone, because refreshView has already started a newer
		// load.
		if (isCancelled())
			return;
		final JComponent componentPtr = this.pane.listView.getComponent();
		this.pane.setViewportView(componentPtr);
		this.pane.listView.refresh();
		this.pane.getParentView().reset();
		if (focusAfter)
			this.pane.listView.getComponent().requestFocusInWindow();
		// The pending file is handled only after the list is back in the viewport and has focus
		// again.
		this.pane.revealItem(this.pane.pendingItem);
	}

}
