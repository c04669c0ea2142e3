package com.lannefen.uploader.gui.filelist;

/** Switches the progress row between the upload's state (true while it runs) and idle. */
final class LayoutUpdateTask implements Runnable {
	private final QueuePanel panel;
	private final boolean expanded;

	LayoutUpdateTask(QueuePanel panel, boolean expanded) {
		this.panel = panel;
		this.expanded = expanded;
	}

	public final void run() {
		this.panel.detail.setExpanded(this.expanded);
	}
}
