/*
 * Mouse presses on the empty area of a DragSelectScrollPane: the left button clears the list's
 * selection, and a table view gets each event forwarded.
 */
package com.lannefen.uploader.gui.filelist;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PressMouseListener extends MouseAdapter {
    private DragSelectScrollPane pane;

    PressMouseListener(DragSelectScrollPane pane) {
        this.pane = pane;
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        if (e.getButton() == MouseEvent.BUTTON1)
            this.pane.listView.clearSelection();
        DragSelectScrollPane.dispatchToListView(e, this.pane.listView);
    }

    @Override
    public final void mouseReleased(MouseEvent e) {
        DragSelectScrollPane.dispatchToListView(e, this.pane.listView);
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        DragSelectScrollPane.dispatchToListView(e, this.pane.listView);
    }
}
