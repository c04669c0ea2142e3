/*
 * Turns root progress updates into callback calls. Each callback gets current/length*100 (25 of
 * 100 gives 25) together with the sum of the three root weights, for example 4 + 2 + 3 = 9. A
 * cancelled stats object also triggers onCancel on each callback, right after its onProgress.
 */
package com.lannefen.uploader.upload;

import com.lannefen.uploader.callback.UploadCallback;

import java.util.ArrayList;

final class FileProgressRelay implements PartProgressListener {
	private UploadProgressTracker owner;

	FileProgressRelay(UploadProgressTracker relay) {
		this.owner = relay;
	}

	
	public final void update(int signal, float current, float length,
			ProgressInfo stats) {
		float steaderState = current / length * 100.0F;
		int filesSteaderState = owner.rootProgress.getWeight(0)
				+ owner.rootProgress.getWeight(UploadProgressTracker.packageLevel)
				+ owner.rootProgress.getWeight(UploadProgressTracker.fileLevel);
		for (UploadCallback callback : (ArrayList<UploadCallback>) owner.context.callbacks) {
			callback.onProgress(steaderState, stats.completedCount, filesSteaderState,
					stats.completedSize, stats.totalSize);
			if (stats.cancelled)
				callback.onCancel();
		}
	}
}
