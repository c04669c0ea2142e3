/*
 * Declares a single listener callback receiving a FolderPath and a FileItem.
 */
package com.lannefen.uploader.events;

import com.lannefen.uploader.FileItem;
import com.lannefen.uploader.util.FolderPath;

public interface UploadListener extends BaseListener {
	public void onUpdate(FolderPath e, FileItem fileItem);
}
