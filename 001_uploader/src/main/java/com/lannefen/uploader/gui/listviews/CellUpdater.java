/*
 * Runnable that ItemListView runs on the Swing thread when an item changes: it finds the item's
 * position in the model's unsorted source, maps that position to its sorted row and asks the view
 * delegate to repaint that row.
 */
package com.lannefen.uploader.gui.listviews;

import com.lannefen.uploader.FileItem;
import com.lannefen.uploader.gui.listviews.model.SortableItemModel;

/* Repaints the row that shows the given item. */
final class CellUpdater implements Runnable {
    private FileItem item;
    private ItemListView list;

    CellUpdater(ItemListView list2, FileItem item2) {
        this.list = list2;
        this.item = item2;
    }

    public final void run() {
        int index = ((SortableItemModel) this.list.getModel()).getSource().indexOf(this.item);
        this.list.viewDelegate.repaintRow(((SortableItemModel) this.list.getModel()).toSortedRow(index));
    }
}
