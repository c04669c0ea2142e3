/*
 * A click on a column header of the details view arranges the items by that column; a second click
 * on the same column reverses the order.
 */
package com.lannefen.uploader.gui.listviews;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class HeaderMouseHandler extends MouseAdapter {
    private ListViewTable table;

    HeaderMouseHandler(ListViewTable table) {
        this.table = table;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        int column = this.table.getTableHeader().columnAtPoint(e.getPoint());
        if (e.getButton() == MouseEvent.BUTTON1 && column != -1)
            this.table.setSortOrder(this.table.getColumnKind(this.table.convertColumnIndexToModel(column)));
    }
}
