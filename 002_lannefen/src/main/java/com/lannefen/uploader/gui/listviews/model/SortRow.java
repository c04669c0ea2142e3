/*
 * Wraps one inner-model row index so that Arrays.sort can order rows; each comparison fetches both
 * items from the owner's inner model and delegates to its ColumnComparator.
 */
package com.lannefen.uploader.gui.listviews.model;

import com.lannefen.uploader.ImageEvent;

final class SortRow implements Comparable {

    /**
     * Inner-model row index; commitSort rewrites it as items are moved.
     */
    int row;
    private SortedItemModel owner;

    public SortRow(SortedItemModel owner, int row) {
        this.owner = owner;
        this.row = row;
    }

    public final int compareTo(Object o2) {
        SortRow sr1 = this;
        SortRow sr2 = (SortRow)o2;
        int row1 = sr1.row;
        int row2 = sr2.row;
        Object obj1 = sr1.owner.innerModel.getValueAt(row1, 0);
        Object obj2 = sr1.owner.innerModel.getValueAt(row2, 0);
        return sr1.owner.comparator.compareItems((ImageEvent)obj1, (ImageEvent)obj2);
    }
}
