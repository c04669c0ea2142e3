/*
 * Turns mouse events on a list view into delegate actions: popups, clearing selection and
 * drag-select in empty space, clicks on cell buttons and items, and clearing hover on exit.
 */
package com.lannefen.uploader.gui.listviews;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.lannefen.uploader.FileItem;

final class ViewMouseListener extends MouseAdapter {
	private ViewDelegate delegate;

	ViewMouseListener(ViewDelegate c) {
		this.delegate = c;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		// The popup trigger is checked on both press and release because platforms differ in which
		// event carries it.
		if (e.isPopupTrigger()) {
			this.delegate.showContextMenu(e);
			return;
		}
		if (e.getButton() == MouseEvent.BUTTON1) {
			Point point = e.getPoint();
			int index = this.delegate.listView.locationToIndex(point);
			// A left press outside the bounds of the item at that index clears the selection and,
			// outside check-box mode, starts a drag-select from the point.
			if (!this.delegate.listView.getItemBounds(index).contains(point)) {
				this.delegate.listView.clearSelection();
				if (!this.delegate.context.checkBoxSelectionMode.getValue()) {
					this.delegate.updateDragStart(point);
				}
			}
			this.delegate.lastPoint = point;
		}
	}

	@Override
	public final void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger()) {
			this.delegate.showContextMenu(e);
			return;
		}
		if (e.getButton() == MouseEvent.BUTTON1) {
			this.delegate.updateDragStart(null);
			this.delegate.pressEvent = null;
			this.delegate.dragging = false;

			// Counts as a click only if the release is within 3 pixels of the press: squared
			// distance 8 from (2, 2) passes, 9 from (3, 0) does not.
			if (this.delegate.lastPoint != null && e.getPoint().distanceSq(this.delegate.lastPoint.x, this.delegate.lastPoint.y) < 9.0D) {
				MouseEvent evt = e;

				if (evt.getButton() == MouseEvent.BUTTON1) {
					if (this.delegate.handleCellButtonClick(ViewDelegate.buttonTypes, ViewDelegate.callbackNames, evt.getPoint())) {
						evt.consume();
					} else {
						FileItem itemUnderCursor = this.delegate.listView.getItemAt(this.delegate.listView.locationToIndex(evt.getPoint()));
						if (itemUnderCursor != null) {

							// In check-box mode a file item triggers checkFirstUnchecked, a
							// non-folder stops here, and a folder falls through to refreshView.
							if (this.delegate.context.checkBoxSelectionMode.getValue()) {
								if (itemUnderCursor.getFileItem() != null) {
									this.delegate.checkFirstUnchecked();
									return;
								}
								if (itemUnderCursor.getFolder() == null) {
									return;
								}
							} else if (evt.getClickCount() != 2 || itemUnderCursor.getFolder() == null
									&& !this.delegate.context.openItemsEnabled.getValue()) {
								// Otherwise refreshView needs a double-click plus either a folder
								// or opening items enabled.
								return;
							}
							itemUnderCursor.refreshView();
						}
					}
				}
			}
		}
	}

	@Override
	public final void mouseExited(MouseEvent e) {
		this.delegate.clearHover();
	}
}
