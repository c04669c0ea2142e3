/*
 * Content type of a source file sent as is, guessed from its file name.
 */
package com.lannefen.uploader.upload;

import java.net.URLConnection;

final class MimeTypes {
	private MimeTypes() {
	}

	static String fromFileName(String fileName) {
		String type = URLConnection.guessContentTypeFromName(fileName);
		return type != null ? type : "application/octet-stream";
	}
}
