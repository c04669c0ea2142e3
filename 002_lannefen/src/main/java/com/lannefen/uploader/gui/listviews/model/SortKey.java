/*
 * One entry of the sort order: the column to compare, and whether that column's result keeps or
 * flips its sign.
 */
package com.lannefen.uploader.gui.listviews.model;

import com.lannefen.uploader.util.FileColumn;

final class SortKey {

    FileColumn column;
    boolean ascending;

    SortKey(SortableItemModel owner, FileColumn column, boolean ascending) {
        this.column = column;
        this.ascending = ascending;
    }
}
