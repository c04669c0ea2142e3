/*
 * Shows the description-editor button only on a selected row, while the app's description editor
 * setting is on and the event's image item exists and allows description editing; all four tests
 * must pass.
 */
package com.lannefen.uploader.gui.listviews;

import com.lannefen.uploader.ImageEvent;
import com.lannefen.uploader.ImageItem;
import com.lannefen.uploader.gui.ButtonId;
import com.lannefen.uploader.watermark.UploaderContext;

final class DescriptionEditorButtonRenderer extends ButtonRenderer
{
	public DescriptionEditorButtonRenderer(UploaderContext app)
	{
		super(app, ButtonId.DescriptionEditorButton, true);
	}

	@Override
	protected final boolean isShown(ImageEvent image, boolean selectedRow)
	{
		ImageItem img = image.getImageItem();

		if (selectedRow && app.descriptionEditorEnabled.getValue() && img != null && img.isDescriptionEditable())
			return true;

		return false;
	}
}
