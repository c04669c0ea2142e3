/*
 * Orders two items by type name with plain String.compareTo, so the order follows character codes
 * and is case-sensitive rather than locale-aware.
 */
package com.lannefen.uploader.gui.listviews.model;

import com.lannefen.uploader.ImageEvent;

import java.util.Comparator;

final class TypeComparator implements Comparator {

    public final int compare(Object obj1, Object obj2) {
        ImageEvent item1 = (ImageEvent)obj1;
        ImageEvent item2 = (ImageEvent)obj2;
        String sortKey1 = item1.getTypeName();
        String sortKey2 = item2.getTypeName();
        return sortKey1.compareTo(sortKey2);
    }
}
