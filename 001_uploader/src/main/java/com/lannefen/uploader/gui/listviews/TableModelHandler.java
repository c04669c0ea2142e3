/*
 * Keeps the column widths of the details view fitted to its widest item as the items change.
 */
package com.lannefen.uploader.gui.listviews;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

final class TableModelHandler implements TableModelListener {
    private ListViewTable table;

    TableModelHandler(ListViewTable table) {
        this.table = table;
    }

    public final void tableChanged(TableModelEvent e) {
        this.table.updateColumnWidths();
    }
}
