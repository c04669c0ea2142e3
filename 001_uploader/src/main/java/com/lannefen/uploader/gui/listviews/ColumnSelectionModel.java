/*
 * The column selection model of the details view: every column of a selected row counts as
 * selected, so a selected item is drawn across the whole row and its name cell reads as selected.
 */
package com.lannefen.uploader.gui.listviews;

import javax.swing.DefaultListSelectionModel;

final class ColumnSelectionModel extends DefaultListSelectionModel {
    private static final long serialVersionUID = 1L;

    private final ListViewTable table;

    ColumnSelectionModel(ListViewTable table) {
        this.table = table;
    }

    @Override
    public final boolean isSelectedIndex(int index) {
        return index >= 0 && index < this.table.getColumnCount();
    }
}
