/*
 * The upload progress tracker (002's UploadProgressTracker) under the names the upload manager,
 * worker and package listener call.
 */
package com.lannefen.uploader.upload;

final class UploadStatus extends UploadProgressTracker {
	UploadStatus(UploadManager manager) {
		super(manager);
	}

	void reset() {
		resetProgress();
	}

	void setTotals(int count, long bytes) {
		startUpload(count, bytes);
	}

	void setPhase(int count) {
		startPackage(count);
	}

	void start(int count) {
		startPackage(count);
	}

	boolean isReady() {
		return hasPackage();
	}

	void update(UploadPackage pkg) {
		pkg.listener = this;
		onPackageStart(pkg);
	}
}
