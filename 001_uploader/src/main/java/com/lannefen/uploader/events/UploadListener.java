/*
 * Declares a single listener callback receiving a LicenseValidator and a FileItem.
 */
package com.lannefen.uploader.events;

import com.lannefen.uploader.FileItem;
import com.lannefen.uploader.util.LicenseValidator;

public interface UploadListener extends BaseListener {
	public void onUpdate(LicenseValidator e, FileItem fileItem);
}
