/*
 * Follows an external drag over the list for the shared ViewDelegate. It sets externalDrag while a
 * drag is inside, keeps defaultDropTarget updated as the pointer moves, and repaints the affected
 * cells. On exit or drop it resets the target to noDropTarget, and after a drop it also restores
 * the selection.
 */
package com.lannefen.uploader.gui.listviews;

import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;

final class ViewDropTargetAdapter extends DropTargetAdapter {
    private ViewDelegate view;

    ViewDropTargetAdapter(ViewDelegate delegate) {
        this.view = delegate;
    }

    /**
     * Row -1 means no target, so nothing is repainted.
     */
    private void repaintCell(int row) {
        if(row != -1) {
            this.view.listView.repaint(this.view.listView.getCellBounds(row, row));
        }
    }

    @Override
    public final void dragEnter(DropTargetDragEvent event) {
        this.view.externalDrag = true;
    }

    @Override
    public final void dragOver(DropTargetDragEvent event) {
        // The drop target's size field is used here as a row index, with -1 meaning none.
        int previousRow = this.view.defaultDropTarget.size;
        this.view.defaultDropTarget = this.view.resolveDropTarget(event.getLocation());
        // When both the old and the new row exist, one repaint covers the span between them; for
        // example, moving from row 2 to row 5 repaints rows 2 through 5. Otherwise only the new
        // row is repainted, which does nothing when it is -1.
        if(previousRow != -1 && this.view.defaultDropTarget.size != -1) {
            this.view.listView.repaint(this.view.listView.getCellBounds(previousRow, this.view.defaultDropTarget.size));
        } else {
            this.repaintCell(this.view.defaultDropTarget.size);
        }

    }

    @Override
    public final void dragExit(DropTargetEvent event) {
        this.view.externalDrag = false;
        // Compared by identity with the shared noDropTarget instance.
        if(this.view.defaultDropTarget != ViewDelegate.noDropTarget) {
            int previousRow = this.view.defaultDropTarget.size;
            this.view.defaultDropTarget = ViewDelegate.noDropTarget;
            this.repaintCell(previousRow);
        }

    }

    public final void drop(DropTargetDropEvent event) {
        this.view.externalDrag = false;
        if(this.view.defaultDropTarget != ViewDelegate.noDropTarget) {
            int previousRow = this.view.defaultDropTarget.size;
            this.view.defaultDropTarget = ViewDelegate.noDropTarget;
            this.repaintCell(previousRow);
        }

        // Called on every drop, even when there was no drop target.
        this.view.restoreSelection();
    }
}
