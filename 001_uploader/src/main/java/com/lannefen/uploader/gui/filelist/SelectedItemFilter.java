/*
 * Accepts items whose isUploadable returns true; the folder list's countSelected counts with it.
 */
package com.lannefen.uploader.gui.filelist;

import com.lannefen.uploader.FileItem;

final class SelectedItemFilter implements ItemFilter {
    SelectedItemFilter(FolderFileList list) {}

    public final boolean accept(FileItem item) {
        return item.isUploadable();
    }
}
