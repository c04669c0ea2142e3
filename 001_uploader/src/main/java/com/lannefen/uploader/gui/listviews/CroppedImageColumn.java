/*
 * Shows the cropped-image icon in a row only when the item wraps an image file that reports being
 * cropped. The hover flag is ignored.
 */
package com.lannefen.uploader.gui.listviews;

import com.lannefen.uploader.FileItem;
import com.lannefen.uploader.gui.CustomizableComponent;
import com.lannefen.uploader.view.UploaderContext;

final class CroppedImageColumn extends NonHoverLabel {
    public CroppedImageColumn(UploaderContext uploaderContext) {
        super(uploaderContext, CustomizableComponent.ImageCroppedIcon);
    }

    @Override
    protected final boolean isVisibleFor(FileItem fileItem, boolean hovered) {
        return fileItem.getFileItem() != null && fileItem.getFileItem().isCropped();
    }
}
