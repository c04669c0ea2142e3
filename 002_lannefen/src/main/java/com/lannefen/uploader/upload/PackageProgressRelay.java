/*
 * Turns package counter updates into a percentage for the package's listener; with no listener, as
 * after clearAll, updates are dropped.
 */
package com.lannefen.uploader.upload;

final class PackageProgressRelay implements PartProgressListener {

	private UploadPackage owner;
	PackageProgressRelay(UploadPackage relay) {
		this.owner = relay;
	}

	public final void update(int signal, float current, float length,
			ProgressInfo stats) {
		float beta = current / length * 100;

		if (this.owner.listener != null) {
			this.owner.listener.onFileProgress(this.owner, beta, stats);
		}
	}
}
