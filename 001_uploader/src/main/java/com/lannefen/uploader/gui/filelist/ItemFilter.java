/*
 * A yes-or-no test on one file item, which the folder list's count methods apply to each item.
 */
package com.lannefen.uploader.gui.filelist;

import com.lannefen.uploader.FileItem;

interface ItemFilter {
    boolean accept(FileItem item);
}
