/*
 * Receives a download's outcome: onSuccess gets the local file name and the ButtonState it serves;
 * onFailure gets the URL, the file name and the status numbers.
 */
package com.lannefen.uploader.gui.customization;

import com.lannefen.uploader.ErrorReporter;
import com.lannefen.uploader.filebrowser.ButtonState;

public interface DownloadCallback {

	void onFailure(ErrorReporter errorReporter, String url, String filename, int statusLine, int code);

	void onSuccess(ErrorReporter errorReporter, String filename, ButtonState state);
}
