/*
 * Counters that go with a progress update: files and bytes done and in total, and whether the
 * upload is waiting to retry after a failed request.
 */
package com.lannefen.uploader.upload;

final class ProgressInfo {
	int completedCount;
	int totalCount;
	long completedSize;
	long totalSize;
	boolean cancelled;

	ProgressInfo(int completedCount, int totalCount, long completedSize, long totalSize) {
		this(completedCount, totalCount, completedSize, totalSize, false);
	}

	ProgressInfo(int completedCount, int totalCount, long completedSize, long totalSize, boolean cancelled) {
		this.completedCount = completedCount;
		this.totalCount = totalCount;
		this.completedSize = completedSize;
		this.totalSize = totalSize;
		this.cancelled = cancelled;
	}
}
