/*
 * Shows the description-added icon, regardless of hover, for items whose image file has a custom
 * name, and uses that custom name as the icon's tooltip.
 */
package com.lannefen.uploader.gui.listviews;

import com.lannefen.uploader.FileItem;
import com.lannefen.uploader.gui.CustomizableComponent;
import com.lannefen.uploader.view.UploaderContext;

final class DescriptionAddedColumn extends NonHoverLabel {
	protected DescriptionAddedColumn(UploaderContext context) {
        super(context, CustomizableComponent.DescriptionAddedIcon);
	}

	@Override
	protected final boolean isVisibleFor(FileItem fileItem, boolean hovered) {
		return fileItem.getFileItem() != null && fileItem.getFileItem().hasCustomName();
	}

	@Override
	protected final String getTooltip(FileItem fileItem) {
		return fileItem.getFileItem().getCustomName();
	}
}
