/*
 * A ButtonItem for the removal button. It is active only on heading rows, only while removal is
 * enabled, and only when the row has an image.
 */
package com.lannefen.uploader.gui.listviews;

import com.lannefen.uploader.ImageEvent;
import com.lannefen.uploader.ImageItem;
import com.lannefen.uploader.gui.ButtonId;
import com.lannefen.uploader.watermark.UploaderContext;

final class RemovalButtonItem extends ButtonItem {
	public RemovalButtonItem(UploaderContext context) {
		super(context, ButtonId.RemovalButton, true);
	}
	
	protected final boolean isActive(ImageEvent img, boolean heading) {
		final ImageItem image = img.getImage();
		return heading && context.buttons.isRemovalEnabled() && image != null;
	}
}
