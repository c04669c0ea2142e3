/*
 * Background load for PlaceholderPane, run on the context thread pool. It fills the folder model
 * and applies the sort order, then puts the list back into the viewport and handles the pending
 * file.
 */
package com.lannefen.uploader.gui.pane;

import javax.swing.JComponent;

import com.lannefen.uploader.threading.AsyncOperation;

final class ViewSwitchTask extends AsyncOperation {

	private PlaceholderPane pane;
	private boolean focusAfter;

	ViewSwitchTask(PlaceholderPane pane, boolean focusAfter) {
		this.pane = pane;
		this.focusAfter = focusAfter;
	}

	@Override
	protected final void onBackground() {
		// Reads pane.currentLocation when it runs, not when the task was created.
		this.pane.model.loadFiles(this.pane.currentLocation, this.pane.view);
		this.pane.view.getSortOrder().apply();
	}

	@Override
	protected final void onDone() {
		// A cancelled task leaves the view alone, because refreshView has already started a newer
		// load.
		if (isCancelled())
			return;
		final JComponent componentPtr = this.pane.view.getComponent();
		this.pane.setViewportView(componentPtr);
		this.pane.view.clearItems();
		this.pane.getOwner().resetInput();
		if (focusAfter)
			this.pane.view.getComponent().requestFocusInWindow();
		// The pending file is handled only after the list is back in the viewport and has focus
		// again.
		this.pane.removeItem(this.pane.pendingFile);
	}

}
