/*
 * Told when an upload has stopped, with the code it stopped with.
 */
package com.lannefen.uploader.callback;

public interface FileUploadListener {
	void onUploadFinished(int code);
}
