/*
 * Pairs a source row with its owner model so that Arrays.sort can order rows through the owner's
 * column comparator.
 */
package com.lannefen.uploader.gui.listviews.model;

import com.lannefen.uploader.FileItem;

final class SortRow
implements Comparable<SortRow> {
    /**
     * Index into the source; commitSort rewrites it as it swaps items into place.
     */
    int sourceRow;
    private SortableItemModel owner;

    public SortRow(SortableItemModel owner, int sourceRow) {
        this.owner = owner;
        this.sourceRow = sourceRow;
    }

    public final int compareTo(SortRow o) {
        // Relies on column 0 of the source yielding the FileItem for a row.
        return this.owner.comparator.compareItems((FileItem)this.owner.source.getValueAt(this.sourceRow, 0), (FileItem)this.owner.source.getValueAt(o.sourceRow, 0));
    }
}
