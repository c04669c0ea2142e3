/*
 * Accepts any item whose state is anything but ItemState.Default; the model passed to the
 * constructor is not kept.
 */
package com.lannefen.uploader.gui.pane;

import com.lannefen.uploader.ImageEvent;
import com.lannefen.uploader.ItemState;

final class ActiveItemFilter implements ItemPredicate {
    ActiveItemFilter(FolderListModel folderlistmodel) {
        super();
    }

    public final boolean accepts(ImageEvent itemevent) {
        return itemevent.getState() != ItemState.Default;
    }
}
