/*
 * The buttons renderer of the details view reads the mouse position when it paints, so the info
 * cells of the row the mouse leaves and of the row it enters are painted again.
 */
package com.lannefen.uploader.gui.listviews;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import com.lannefen.uploader.util.FileColumn;

final class TableMotionHandler extends MouseMotionAdapter {
    private ListViewTable table;
    private int hoveredRow = -1;

    TableMotionHandler(ListViewTable table) {
        this.table = table;
    }

    @Override
    public final void mouseMoved(MouseEvent e) {
        int row = this.table.rowAtPoint(e.getPoint());
        if (row != this.hoveredRow) {
            repaintInfoCell(this.hoveredRow);
            this.hoveredRow = row;
        }
        repaintInfoCell(row);
    }

    private void repaintInfoCell(int row) {
        if (row >= 0 && row < this.table.getRowCount())
            this.table.repaint(this.table.getCellRect(row, this.table.convertColumnIndexToView(this.table.getColumnIndex(FileColumn.Info)), true));
    }
}
