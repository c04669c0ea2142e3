package com.lannefen.uploader.gui.filelist;

/** Shows the status view's texts again (after the connection to the server is back). */
final class LayoutRefreshTask implements Runnable {
	private final QueuePanel panel;

	LayoutRefreshTask(QueuePanel panel) {
		this.panel = panel;
	}

	public final void run() {
		this.panel.detail.refreshStatus();
	}
}
