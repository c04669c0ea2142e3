package com.lannefen.uploader.gui.filelist;

import java.util.List;

/** Takes the files of a package that goes up into the list's state and counts them on the progress row. */
final class AddFilesTask implements Runnable {
	private final QueuePanel panel;
	private final List items;

	AddFilesTask(QueuePanel panel, List items) {
		this.panel = panel;
		this.items = items;
	}

	public final void run() {
		this.panel.list.removeItems(this.items);
		if (this.panel.detail != null) {
			this.panel.detail.addFiles(this.items.size());
		}
		if (this.panel.list.getParentPane() != null) {
			((InputPanel) this.panel.list.getParentPane().getParent()).itemCountChanged(-1);
		}
	}
}
