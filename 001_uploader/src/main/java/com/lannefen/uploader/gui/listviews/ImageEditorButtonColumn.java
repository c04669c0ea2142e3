/*
 * Shows the image-editor button only while the row is hovered, the context's image editor setting
 * is on, and the item holds an image that reports itself editable.
 */
package com.lannefen.uploader.gui.listviews;

import com.lannefen.uploader.FileItem;
import com.lannefen.uploader.ImageFile;
import com.lannefen.uploader.gui.CustomizableComponent;
import com.lannefen.uploader.view.UploaderContext;

final class ImageEditorButtonColumn extends StateLabel {
    public ImageEditorButtonColumn(UploaderContext context) {
        super(context, CustomizableComponent.ImageEditorButton, false);
    }

    @Override
    protected final boolean isVisibleFor(FileItem file, boolean hovered) {
    	ImageFile image = file.getFileItem();

        if (hovered && context.imageEditorEnabled.getValue() &&
            image != null && image.isEditable()) {
            return true;
        }

        return false;
    }
}
