/*
 * Orders two items by their string form, passing both to the shared TextComparator held by
 * SortedItemModel instead of comparing the strings directly.
 */
package com.lannefen.uploader.gui.listviews.model;

import com.lannefen.uploader.ImageEvent;

import java.util.Comparator;

final class NameComparator implements Comparator {

    public final int compare(Object obj1, Object obj2) {
        ImageEvent item1 = (ImageEvent)obj1;
        ImageEvent item2 = (ImageEvent)obj2;
        return SortedItemModel.textComparator.compareText(item1.toString(), item2.toString());
    }
}
