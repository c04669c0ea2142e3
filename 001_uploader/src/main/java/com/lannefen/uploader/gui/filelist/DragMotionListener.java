/*
 * Forwards drags on a DragSelectScrollPane to its list view when that is a table.
 */
package com.lannefen.uploader.gui.filelist;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class DragMotionListener extends MouseMotionAdapter {
    private DragSelectScrollPane pane;

    DragMotionListener(DragSelectScrollPane pane) {
        this.pane = pane;
    }

    @Override
    public final void mouseDragged(MouseEvent e) {
        DragSelectScrollPane.dispatchToListView(e, this.pane.listView);
    }
}
