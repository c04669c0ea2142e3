/*
 * Filters image events, accepting only those that are ImageItem instances.
 */
package com.lannefen.uploader.gui.pane;

import com.lannefen.uploader.ImageEvent;
import com.lannefen.uploader.ImageItem;

final class ItemClassFilter implements ItemPredicate {
    ItemClassFilter(FolderListModel folderlistmodel) {
        super();
    }

    public final boolean accepts(ImageEvent itemevent) {
        // A null event fails instanceof, so it is rejected.
        return itemevent instanceof ImageItem;
    }
}
