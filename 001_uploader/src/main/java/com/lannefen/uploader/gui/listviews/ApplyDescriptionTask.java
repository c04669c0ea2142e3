/*
 * Applies the description editor's text as the custom name of each given item, unless the edit was
 * cancelled, then hands keyboard focus back to the list view.
 */
package com.lannefen.uploader.gui.listviews;

import java.util.Iterator;
import java.util.List;

import com.lannefen.uploader.FileItem;
import com.lannefen.uploader.FileState;
import com.lannefen.uploader.ImageFile;

final class ApplyDescriptionTask implements Runnable {
	private List items;
	private ViewDelegate delegate;

	ApplyDescriptionTask(ViewDelegate c, List i) {
		this.delegate = c;
		this.items = i;
	}

	public final void run() {
		// Reset before the cancel check, so editIndex returns to -1 even when nothing is applied.
		this.delegate.editIndex = -1;

		if (this.delegate.context.descriptionEditor.getResult().isCancelled()) {
			return;
		}

		String s = this.delegate.context.descriptionEditor.getResult().getText();

		Iterator it;
		for (it = this.items.iterator(); it.hasNext();) {
			FileItem fi = (FileItem) it.next();
			ImageFile image = fi.getFileItem();
			// Items whose getFileItem is null, and images still uploading, keep their current
			// name.
			if ((image != null) && (image.getState() != FileState.Uploading)) {
				image.setCustomName(s);
			}

		}

		this.delegate.listView.getComponent().requestFocusInWindow();
	}
}
