/*
 * Keeps the cell width of an ItemListView fitted to its widest item as items are added, removed or
 * changed.
 */
package com.lannefen.uploader.gui.listviews;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

final class ItemListDataListener implements ListDataListener {
    private ItemListView list;

    ItemListDataListener(ItemListView list) {
        this.list = list;
    }

    public final void intervalAdded(ListDataEvent e) {
        this.list.updateFixedCellWidth();
    }

    public final void intervalRemoved(ListDataEvent e) {
        this.list.updateFixedCellWidth();
    }

    public final void contentsChanged(ListDataEvent e) {
        this.list.updateFixedCellWidth();
    }
}
