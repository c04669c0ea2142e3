/*
 * Orders two items by modification date, earliest first, by comparing the Date values;
 * SortedItemModel registers it for the Modified column.
 */
package com.lannefen.uploader.gui.listviews.model;

import com.lannefen.uploader.ImageEvent;

import java.util.Comparator;

final class DateComparator implements Comparator {

    public final int compare(Object obj1, Object obj2) {
        ImageEvent item1 = (ImageEvent)obj1;
        ImageEvent item2 = (ImageEvent)obj2;
        java.util.Date sortKey1 = item1.getModifiedDate();
        java.util.Date sortKey2 = item2.getModifiedDate();
        return sortKey1.compareTo(sortKey2);
    }
}
