/*
 * Accepts any file item whose state is not Default; the folder list counts active items with it.
 */
package com.lannefen.uploader.gui.filelist;

import com.lannefen.uploader.FileItem;
import com.lannefen.uploader.FileState;

final class ActiveStatusFilter implements ItemFilter {
    ActiveStatusFilter(FolderFileList list) {}

    public final boolean accept(FileItem item) {
        return (item.getState() != FileState.Default);
    }
}
