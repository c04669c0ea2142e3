/*
 * Told by a FileQueue each time the number of its items changes.
 */
package com.lannefen.uploader.events;

public interface FileUploadListener {
	public void itemCountChanged(int count);
}
