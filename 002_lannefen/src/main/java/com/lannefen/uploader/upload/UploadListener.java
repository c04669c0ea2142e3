/*
 * Upload events: package start, progress, validation of an answer (false rejects it), completion
 * and typed messages.
 */
package com.lannefen.uploader.upload;

import java.util.EventListener;

public interface UploadListener extends EventListener {
	void onPackageStart(UploadPackage uploadPackage);

	void onFileProgress(UploadPackage uploadPackage, float progress,
			ProgressInfo stats);

	boolean validatePackage(UploadPackage uploadPackage,
			String answer);

	void onComplete();

	void onMessage(int type, String message);

	// the names the package sender (RequestManager) calls after each request and package
	default void requestCompleted(int code, String response) {
		onMessage(code, response);
	}

	default boolean packageCompleted(UploadPackage uploadPackage, String response) {
		return validatePackage(uploadPackage, response);
	}
}
