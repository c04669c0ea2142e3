/*
 * The HTTP credentials provider under the name the package sender (RequestManager) installs it
 * by: confirm keeps the credentials that a request succeeded with.
 */
package com.lannefen.uploader.upload;

import com.lannefen.uploader.view.UploaderContext;

final class PackageRequestHandler extends HttpCredentialsProvider {
	PackageRequestHandler(UploaderContext config) {
		super(config);
	}

	final void confirm() {
		rememberCredentials();
	}
}
