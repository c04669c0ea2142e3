/*
 * Told when an upload has stopped, with the code it stopped with.
 */
package com.lannefen.uploader.callback;

public interface FileUploadListener extends com.lannefen.uploader.events.FileUploadListener {
	void onUploadFinished(int code);

	// A FileQueue tells the new count of its items under this name; it is the same event.
	default void itemCountChanged(int count) {
		onUploadFinished(count);
	}
}
