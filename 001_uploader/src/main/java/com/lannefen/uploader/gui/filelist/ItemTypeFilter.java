/*
 * Accepts only ImageFile items, the same test as FileItemFilter; the folder list counts its valid
 * items with it.
 */
package com.lannefen.uploader.gui.filelist;

import com.lannefen.uploader.FileItem;
import com.lannefen.uploader.ImageFile;

final class ItemTypeFilter implements ItemFilter {
    ItemTypeFilter(FolderFileList list) {}

    public final boolean accept(FileItem item) {
        return item instanceof ImageFile;
    }
}
