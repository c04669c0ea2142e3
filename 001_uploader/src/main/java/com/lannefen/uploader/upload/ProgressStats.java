/*
 * The counters of a progress update under the field names the progress weights and package
 * listener use (002's ProgressInfo names them completedCount, completedSize, totalSize, cancelled):
 * files and bytes done and in total, and whether the upload waits to retry.
 */
package com.lannefen.uploader.upload;

final class ProgressStats {
	int doneCount;
	int totalCount;
	long doneBytes;
	long totalBytes;
	boolean extra;

	ProgressStats(int doneCount, int totalCount, long doneBytes, long totalBytes) {
		this.doneCount = doneCount;
		this.totalCount = totalCount;
		this.doneBytes = doneBytes;
		this.totalBytes = totalBytes;
	}

	final ProgressInfo toInfo() {
		return new ProgressInfo(doneCount, totalCount, doneBytes, totalBytes, extra);
	}
}
