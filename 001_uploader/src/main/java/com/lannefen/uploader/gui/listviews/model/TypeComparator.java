/*
 * Orders FileItems by type name for list-view sorting.
 */
package com.lannefen.uploader.gui.listviews.model;

import com.lannefen.uploader.FileItem;

import java.util.Comparator;

final class TypeComparator
implements Comparator {
    TypeComparator() {
    }

    public final int compare(Object o1, Object o2) {
        // Any non-FileItem argument throws ClassCastException here.
        FileItem item1 = (FileItem)o1;
        FileItem item2 = (FileItem)o2;
        // Case-sensitive String order: "Zip" sorts before "jpg".
        return item1.getTypeName().compareTo(item2.getTypeName());
    }
}
