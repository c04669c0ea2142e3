/*
 * Orders two items by their description text, using the collator held statically by
 * SortableItemModel rather than plain string order.
 */
package com.lannefen.uploader.gui.listviews.model;

import com.lannefen.uploader.FileItem;

import java.util.Comparator;

final class InfoComparator implements Comparator {

    public final int compare(Object obj1, Object obj2) {
        FileItem item1 = (FileItem)obj1;
        FileItem item2 = (FileItem)obj2;
        return SortableItemModel.collator.compare(item1.getDescription(), item2.getDescription());
    }
}
