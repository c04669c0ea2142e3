/*
 * Accepts items whose isFlagged is true; FolderListModel.countFlagged applies it to visible items
 * only.
 */
package com.lannefen.uploader.gui.pane;

import com.lannefen.uploader.ImageEvent;

final class FlaggedItemFilter implements ItemPredicate {
    FlaggedItemFilter(FolderListModel folderlistmodel) {
        super();
    }

    public final boolean accepts(ImageEvent itemevent) {
        return itemevent.isFlagged();
    }
}
