/*
 * Shows the removal button only when the row is selected, the view mode has a removal button, and
 * the item has an image file.
 */
package com.lannefen.uploader.gui.listviews;

import com.lannefen.uploader.FileItem;
import com.lannefen.uploader.ImageFile;
import com.lannefen.uploader.gui.CustomizableComponent;
import com.lannefen.uploader.view.UploaderContext;

final class RemovalButtonItem extends StateLabel {

	public RemovalButtonItem(UploaderContext context) {
		super(context, CustomizableComponent.RemovalButton, true);
	}

	@Override
	protected final boolean isVisibleFor(FileItem fileItem, boolean selected) {
		boolean visible = false;
		final ImageFile file = fileItem.getFileItem();
		if (selected && context.viewMode.hasRemovalButton() && file != null) {
			visible = true;
		}
		return visible;
	}
}
