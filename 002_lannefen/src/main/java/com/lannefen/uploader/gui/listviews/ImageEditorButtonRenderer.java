/*
 * Shows the image-editor button only on a selected row, when the app's image editor setting is
 * enabled and the event has an image item whose isEditable is true; the base button is built with
 * false, where the description button passes true.
 */
package com.lannefen.uploader.gui.listviews;

import com.lannefen.uploader.ImageEvent;
import com.lannefen.uploader.ImageItem;
import com.lannefen.uploader.gui.ButtonId;
import com.lannefen.uploader.watermark.UploaderContext;

/**
 * The button used to invoke the image editor
 */
final class ImageEditorButtonRenderer extends ButtonRenderer
{
	public ImageEditorButtonRenderer(UploaderContext app)
	{
		super(app, ButtonId.ImageEditorButton, false);
	}

	@Override
	protected final boolean isShown(ImageEvent image, boolean selectedRow)
	{
		ImageItem img = image.getImageItem();

		if (selectedRow && app.imageEditorEnabled.getValue() && img != null && img.isEditable())
			return true;

		return false;
	}
}
