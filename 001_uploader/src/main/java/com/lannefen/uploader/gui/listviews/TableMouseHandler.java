/*
 * When the mouse leaves the details view, the table is painted again so that no info cell keeps
 * the look of the hovered row.
 */
package com.lannefen.uploader.gui.listviews;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class TableMouseHandler extends MouseAdapter {
    private ListViewTable table;

    TableMouseHandler(ListViewTable table) {
        this.table = table;
    }

    @Override
    public final void mouseExited(MouseEvent e) {
        this.table.repaint();
    }
}
