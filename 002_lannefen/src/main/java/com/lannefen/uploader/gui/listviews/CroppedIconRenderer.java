/*
 * Decides when the cropped-image icon appears: isShown is true only when the event carries an
 * image item whose isCropped returns true, whether or not the cell is selected.
 */
package com.lannefen.uploader.gui.listviews;

import com.lannefen.uploader.ImageEvent;
import com.lannefen.uploader.gui.ButtonId;
import com.lannefen.uploader.watermark.UploaderContext;

/**
 * Shows an icon for items whose image has been cropped.
 */
final class CroppedIconRenderer extends IconRenderer
{
	public CroppedIconRenderer(UploaderContext app)
	{
		super(app, ButtonId.ImageCroppedIcon);
	}

	@Override
	protected final boolean isShown(ImageEvent image, boolean selectedCell)
	{
		if (image.getImageItem() != null && image.getImageItem().isCropped())
			return true;
		
		return false;
	}
}
