/*
 * Narrows the name filter to valid items. An invalid item is rejected before its name is checked,
 * even when the filter text is empty.
 */
package com.lannefen.uploader.gui.listviews.model;

import com.lannefen.uploader.FileItem;

public final class ReadyItemFilter
extends NameFilter {
    public ReadyItemFilter(String nameBegins) {
        super(nameBegins);
    }

    public final boolean matches(FileItem item) {
        if (!item.isValid()) {
            return false;
        }
        return super.matches(item);
    }
}
