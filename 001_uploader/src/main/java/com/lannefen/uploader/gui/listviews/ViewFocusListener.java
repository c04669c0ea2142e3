/*
 * Repaints the selected cells, or the pending cells in check-box selection mode, whenever the list
 * gains or loses focus.
 */
package com.lannefen.uploader.gui.listviews;

import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class ViewFocusListener extends FocusAdapter {
	private ViewDelegate delegate;

	ViewFocusListener(ViewDelegate c) {
		this.delegate = c;
	}

	private void repaintSelection() {
		int indices[] = (this.delegate.context.checkBoxSelectionMode.getValue()) ? this.delegate.listView.getPendingIndices() : this.delegate.listView.getSelectedIndices();
		if (indices.length == 0) {
			return;
		}
		// One rectangle spans the first to the last index, so indices {2, 7} also repaint cells 3
		// to 6.
		Rectangle bounds = this.delegate.listView.getCellBounds(indices[0], indices[(indices.length - 1)]);
		if (bounds != null) {
			this.delegate.listView.repaint(bounds);
		}
	}

	@Override
	public final void focusLost(FocusEvent e) {
		repaintSelection();
	}

	@Override
	public final void focusGained(FocusEvent e) {
		repaintSelection();
	}
}
