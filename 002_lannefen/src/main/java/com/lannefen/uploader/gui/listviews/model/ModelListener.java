/*
 * Relays change events from the wrapped model to the sorting wrapper's own listeners. When there
 * is no sort key, no filter and no cached mapping, events pass through unchanged. Otherwise it
 * drops the owner's cached order and fires an event sourced from the owner, because inner row
 * numbers no longer match view rows.
 */
package com.lannefen.uploader.gui.listviews.model;

import com.lannefen.uploader.util.FileColumn;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

final class ModelListener implements ListDataListener, TableModelListener {

    private SortableItemModel owner;

    ModelListener(SortableItemModel owner) {
        this.owner = owner;
    }

    public final void tableChanged(TableModelEvent e) {
        // A first row of -1 marks a header or structure change, which is forwarded as it is.
        if ((owner.sortKeys.size() == 0
                && owner.filter == null
                && owner.sortedRows == null
                && owner.sortedIndex == null) // unsorted and unfiltered
                || e.getFirstRow() == -1) // header row
        {
            owner.fireTableChanged(e);
            return;
        }
        if (e.getColumn() != -1) {
            FileColumn column = FileColumn.values()[e.getColumn()];
            int modified = e.getFirstRow();
            int view;
            // A change to one row in a column that is not a sort key cannot reorder rows. So when
            // the cached index maps that row to a visible position, the event is fired again for
            // just that view row, without invalidating.
            if (modified == e.getLastRow()
                    && owner.findSortKey(column) == null
                    && owner.sortedIndex != null
                    && (view = owner.sortedIndex[modified]) != -1) {
                owner.fireTableChanged(new TableModelEvent(owner, view, view, e.getColumn(), e.getType()));
                return;
            }
        }
        owner.invalidate();
        owner.fireTableChanged(new TableModelEvent(owner));
    }

    public final void contentsChanged(ListDataEvent e) {
        // fire event directly in unsorted and unfiltered case
        if ((owner.sortKeys.size() == 0
                && owner.filter == null
                && owner.sortedRows == null
                && owner.sortedIndex == null)) {
            owner.fireListDataChanged(e);
            return;
        }
        owner.invalidate();
        ListDataEvent event = new ListDataEvent(owner,
                e.getType(),
                e.getIndex0(),
                e.getIndex1());
        owner.fireListDataChanged(event);
    }

    /**
     * Additions and removals always invalidate, since both shift the index of every later row; the
     * event indexes are copied unchanged from the inner model.
     */
    public final void intervalAdded(ListDataEvent e) {
        owner.invalidate();
        ListDataEvent event = new ListDataEvent(owner,
                e.getType(),
                e.getIndex0(),
                e.getIndex1());
        for (ListDataListener listener : owner.listDataListeners) {
            listener.intervalAdded(event);
        }
    }

    public final void intervalRemoved(ListDataEvent e) {
        owner.invalidate();
        ListDataEvent event = new ListDataEvent(owner,
                e.getType(),
                e.getIndex0(),
                e.getIndex1());
        for (ListDataListener listener : owner.listDataListeners) {
            listener.intervalRemoved(event);
        }
    }
}
