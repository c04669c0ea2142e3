/*
 * Receives a part's progress (done of total) with its counters: the progress weights of a
 * package and of the upload report to it (002's PartProgressListener).
 */
package com.lannefen.uploader.upload;

interface ProgressTarget {
	void report(int part, float done, float total, ProgressStats stats);

	/** The name and counters the progress reporter of the package builder uses. */
	default void onProgress(int part, float done, float total, ProgressInfo info) {
		ProgressStats stats = new ProgressStats(info.completedCount, info.totalCount, info.completedSize, info.totalSize);
		stats.extra = info.cancelled;
		report(part, done, total, stats);
	}
}
