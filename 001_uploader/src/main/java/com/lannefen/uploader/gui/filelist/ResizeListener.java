/*
 * Resets the bounds of a DragSelectScrollPane when it or its scroll bar is resized, shown or hidden.
 */
package com.lannefen.uploader.gui.filelist;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ResizeListener extends ComponentAdapter {
    private DragSelectScrollPane pane;

    ResizeListener(DragSelectScrollPane pane) {
        this.pane = pane;
    }

    @Override
    public final void componentResized(ComponentEvent e) {
        DragSelectScrollPane.resetPaneBounds(this.pane);
    }

    @Override
    public final void componentShown(ComponentEvent e) {
        DragSelectScrollPane.resetPaneBounds(this.pane);
    }

    @Override
    public final void componentHidden(ComponentEvent e) {
        DragSelectScrollPane.resetPaneBounds(this.pane);
    }
}
