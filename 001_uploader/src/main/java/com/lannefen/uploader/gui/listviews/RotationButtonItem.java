/*
 * Shows the rotation button only when rotation is allowed, the row is selected, and the item has
 * an image file that is loadable.
 */
package com.lannefen.uploader.gui.listviews;

import com.lannefen.uploader.FileItem;
import com.lannefen.uploader.ImageFile;
import com.lannefen.uploader.gui.CustomizableComponent;
import com.lannefen.uploader.view.UploaderContext;

final class RotationButtonItem extends StateLabel {

	public RotationButtonItem(UploaderContext context) {
		super(context, CustomizableComponent.RotationButton, true);
	}

	@Override
	protected final boolean isVisibleFor(FileItem fileItem, boolean selected) {
		boolean visible = false;
		final ImageFile file = fileItem.getFileItem();
		if (context.allowRotate.getValue() && selected && file != null && file.isLoadable()) {
			visible = true;
		}
		return visible;
	}
}
