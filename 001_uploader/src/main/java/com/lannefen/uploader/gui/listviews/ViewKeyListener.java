/*
 * Handles key presses on a list view through its delegate: Backspace in flat view, Enter to
 * refresh the selection's views, Space to check an item, and the context-menu key to show the
 * popup.
 */
package com.lannefen.uploader.gui.listviews;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;

import com.lannefen.uploader.FileItem;
import com.lannefen.uploader.FolderItem;
import com.lannefen.uploader.gui.filelist.FolderPane;

final class ViewKeyListener implements KeyListener {
	private ViewDelegate delegate;

	ViewKeyListener(ViewDelegate c) {
		this.delegate = c;
	}

	public final void keyReleased(KeyEvent e) {
	}

	public final void keyTyped(KeyEvent e) {
	}

	public final void keyPressed(KeyEvent e) {
		// Consumed without returning; the checks below test other key codes, so none of them
		// fires.
		if (this.delegate.isFlatView() && e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
			((FolderPane) this.delegate.dropHandler).autoScrollAndRepaint();
			e.consume();
		}

		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			List items;
			if ((items = this.delegate.getSelectedItems()).size() > 0) {
				FolderItem parentFolders = null;
				Iterator it = items.iterator();
				// Stops at the first selected item that has a folder; if one is found, only that
				// folder is refreshed and the other items are ignored.
				while (it.hasNext() && (parentFolders = ((FileItem) it.next()).getFolder()) == null)
					;

				if (parentFolders != null) {
					parentFolders.refreshView();
				} else if (this.delegate.context.openItemsEnabled.getValue()) {
					FileItem fileItem;
					for (Iterator it2 = items.iterator(); it2.hasNext(); fileItem.refreshView())
						fileItem = (FileItem) it2.next();
				}
			}

			e.consume();
			return;
		}

		// While the description editor is editing, Space is left alone.
		if (e.getKeyCode() == KeyEvent.VK_SPACE && !this.delegate.context.descriptionEditor.isEditing()) {
			this.delegate.checkFirstUnchecked();
			e.consume();
			return;
		}

		if (e.getKeyCode() == KeyEvent.VK_CONTEXT_MENU) {
			MouseEvent mouseEvent = null;
			// Builds a popup-trigger event at the centre of the anchor cell after scrolling that
			// cell into view; with no anchor it uses (10, 10).
			int anchor = this.delegate.listView.getSelectionAnchor();
			if (anchor != -1) {
				Rectangle r = this.delegate.listView.getItemBounds(anchor);
				mouseEvent = new MouseEvent(this.delegate.listView.getComponent(), 0, 0L, 0, r.x + r.width / 2, r.y + r.height / 2, 1, true, 0);
				this.delegate.listView.scrollRectToVisible(r);
			} else {
				mouseEvent = new MouseEvent(this.delegate.listView.getComponent(), 0, 0L, 0, 10, 10, 1, true, 0);
			}
			this.delegate.showContextMenu(mouseEvent);
		}
	}
}
