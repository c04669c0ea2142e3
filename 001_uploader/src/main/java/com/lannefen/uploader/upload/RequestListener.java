/*
 * The package sender's listener (002's PackageCompletionNotifier) under the name the upload
 * worker creates it by.
 */
package com.lannefen.uploader.upload;

final class RequestListener extends PackageCompletionNotifier {
	RequestListener(UploadManager manager) {
		super(manager);
	}
}
