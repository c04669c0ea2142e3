/*
 * The upload manager as the package sender's listener (RequestListener), the progress tracker
 * (UploadStatus) and the 002 copies of the upload code name it: UploadManager extends it.
 */
package com.lannefen.uploader.upload;

import com.lannefen.uploader.FileState;
import com.lannefen.uploader.ImageFile;
import com.lannefen.uploader.view.UploaderContext;

import java.util.ArrayList;
import java.util.List;

abstract class Uploader2 {
	/** The items finished in earlier rounds of this upload (the manager's results). */
	List items;
	/** The manager's upload callbacks. */
	ArrayList callbacks;

	abstract UploaderContext getConfig();

	abstract int getPendingCount();

	abstract long getPendingBytes();

	final UploaderContext getSettings() {
		return getConfig();
	}

	final int getPackageFileCount() {
		return getPendingCount();
	}

	final long getPackageSourceSize() {
		return getPendingBytes();
	}

	/**
	 * A package was sent (or failed): on failure its files go back to the queue state and the
	 * upload stops with the sender's error; else its files move from the queue to the results,
	 * and the last package's response becomes the upload's result.
	 */
	static void packageFinished(Uploader2 owner, UploadPackage uploadPackage) {
		UploadManager manager = (UploadManager) owner;
		Exception error = manager.scheduler != null ? manager.scheduler.getError() : null;
		List files = uploadPackage.getSourceFiles();
		if (error != null) {
			for (Object file : files) {
				((ImageFile) file).setState(FileState.Queued);
			}
			manager.handleError(error);
			return;
		}
		synchronized (manager) {
			manager.results.addAll(files);
			manager.queue.removeAll(files);
			manager.startIndex -= files.size();
			if (uploadPackage.index == uploadPackage.count - 1 && uploadPackage.lastItem() != null) {
				manager.lastResult = uploadPackage.lastItem().getResponseText();
				manager.lastCode = uploadPackage.lastItem().getStatusCode();
			}
		}
	}
}
