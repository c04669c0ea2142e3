package com.lannefen.uploader.gui.listviews.model;

import com.lannefen.uploader.filebrowser.FileColumn;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

final class ModelListener implements ListDataListener, TableModelListener {

    private SortedItemModel owner;

    ModelListener(SortedItemModel owner) {
        this.owner = owner;
    }

    public final void tableChanged(TableModelEvent e) {
        if ((owner.sortKeys.size() == 0
                && owner.filter == null
                && owner.rows == null
                && owner.modelToView == null) // unsorted and unfiltered
                || e.getFirstRow() == -1) // header row
        {
            owner.fireTableChanged(e);
        }
        if (e.getColumn() != -1) {
            FileColumn column = FileColumn.values()[e.getColumn()];
            int modified = e.getFirstRow();
            int view;
            if (modified == e.getLastRow()
                    && owner.findSortKey(column) == null
                    && owner.modelToView != null
                    && (view = owner.modelToView[modified]) != -1) {
                owner.fireTableChanged(new TableModelEvent(owner, view, view, e.getColumn(), e.getType()));
                return;
            }
        }
        owner.clearCaches();
        owner.fireTableChanged(new TableModelEvent(owner));
    }

    public final void contentsChanged(ListDataEvent e) {
        // fire event directly in unsorted and unfiltered case
        if ((owner.sortKeys.size() == 0
                && owner.filter == null
                && owner.rows == null
                && owner.modelToView == null)) {
            owner.fireContentsChanged(e);
        }
        owner.clearCaches();
        ListDataEvent event = new ListDataEvent(owner,
                e.getType(),
                e.getIndex0(),
                e.getIndex1());
        owner.fireContentsChanged(event);
    }

    public final void intervalAdded(ListDataEvent e) {
        owner.clearCaches();
        ListDataEvent event = new ListDataEvent(owner,
                e.getType(),
                e.getIndex0(),
                e.getIndex1());
        for (ListDataListener listener : owner.listListeners) {
            listener.intervalAdded(event);
        }
    }

    public final void intervalRemoved(ListDataEvent e) {
        owner.clearCaches();
        ListDataEvent event = new ListDataEvent(owner,
                e.getType(),
                e.getIndex0(),
                e.getIndex1());
        for (ListDataListener listener : owner.listListeners) {
            listener.intervalRemoved(event);
        }
    }
}
