/*
 * A ButtonItem for the rotation button.
 */
package com.lannefen.uploader.gui.listviews;

import com.lannefen.uploader.ImageEvent;
import com.lannefen.uploader.ImageItem;
import com.lannefen.uploader.gui.ButtonId;
import com.lannefen.uploader.watermark.UploaderContext;

final class RotationButtonItem extends ButtonItem {
	public RotationButtonItem(UploaderContext context) {
		super(context, ButtonId.RotationButton, true);
	}
	
	protected final boolean isActive(ImageEvent img, boolean heading) {
		final ImageItem image = img.getImage();
		// Active only on heading rows while rotation is enabled and the image exists and is ready;
		// the null check runs before isReady, so a missing image yields false.
		return context.rotation.isEnabled() && heading && image != null && image.isReady();
	}
}
