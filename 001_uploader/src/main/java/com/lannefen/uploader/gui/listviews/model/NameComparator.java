/*
 * Orders file items by their toString text through the shared collator, not by the display name
 * that the filters match.
 */
package com.lannefen.uploader.gui.listviews.model;

import com.lannefen.uploader.FileItem;

import java.util.Comparator;

final class NameComparator
implements Comparator {
    NameComparator() {
    }

    public final int compare(Object o1, Object o2) {
        FileItem item1 = (FileItem)o1;
        FileItem item2 = (FileItem)o2;
        return SortableItemModel.collator.compare(item1.toString(), item2.toString());
    }
}
