/*
 * Shows the description-editor button only while the row is hovered, the context's description
 * editor setting is on, and the item holds an image whose description is editable.
 */
package com.lannefen.uploader.gui.listviews;

import com.lannefen.uploader.FileItem;
import com.lannefen.uploader.ImageFile;
import com.lannefen.uploader.gui.CustomizableComponent;
import com.lannefen.uploader.view.UploaderContext;

final class DescriptionEditorButtonColumn extends StateLabel {
    public DescriptionEditorButtonColumn(UploaderContext context) {
        super(context, CustomizableComponent.DescriptionEditorButton, true);
    }

    @Override
    protected final boolean isVisibleFor(FileItem file, boolean hovered) {
        ImageFile image = file.getFileItem();

        if (hovered && context.descriptionEditorEnabled.getValue() && image != null && image.isDescriptionEditable())
        {
            return true;
        }

        return false;
    }
}
