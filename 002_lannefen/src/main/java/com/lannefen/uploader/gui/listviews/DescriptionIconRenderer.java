/*
 * Marks items that carry a description: the icon appears when the event's image item exists and
 * hasDescription is true, and its tooltip is the description text itself.
 */
package com.lannefen.uploader.gui.listviews;

import com.lannefen.uploader.ImageEvent;
import com.lannefen.uploader.gui.ButtonId;
import com.lannefen.uploader.watermark.UploaderContext;

final class DescriptionIconRenderer extends IconRenderer
{
	protected DescriptionIconRenderer(UploaderContext app)
	{
		super(app, ButtonId.DescriptionAddedIcon);
	}

	@Override
	protected final boolean isShown(ImageEvent image, boolean selectedRow)
	{
		if (image.getImageItem() != null && image.getImageItem().hasDescription())
			return true;

		return false;
	}
	
	@Override
	protected final java.lang.String getTooltip(ImageEvent image)
	{
		return image.getImageItem().getDescription();
	}
}
