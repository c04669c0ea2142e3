package com.lannefen.uploader.gui.filelist;

/** Hands one progress report of the upload, with the remaining time estimate, to the progress row. */
final class ProgressUpdateTask implements Runnable {
	private final QueuePanel panel;
	private final float percent;
	private final int files;
	private final int totalFiles;
	private final long bytes;
	private final long totalBytes;

	ProgressUpdateTask(QueuePanel panel, float percent, int files, int totalFiles, long bytes, long totalBytes) {
		this.panel = panel;
		this.percent = percent;
		this.files = files;
		this.totalFiles = totalFiles;
		this.bytes = bytes;
		this.totalBytes = totalBytes;
	}

	public final void run() {
		this.panel.detail.updateProgress((int) this.percent, this.files, this.totalFiles, this.bytes, this.totalBytes,
				this.panel.statistics.getMessage());
	}
}
