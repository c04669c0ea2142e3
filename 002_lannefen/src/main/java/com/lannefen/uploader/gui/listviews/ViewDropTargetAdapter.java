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

    private void repaintCell(int row) {
        if(row != -1) {
            this.view.listView.repaint(this.view.listView.getCellBounds(row, row));
        }
    }

    @Override
    public final void dragEnter(DropTargetDragEvent event) {
        this.view.dropDisabled = true;
    }

    @Override
    public final void dragOver(DropTargetDragEvent event) {
        int previousRow = this.view.fallbackTarget.row;
        this.view.fallbackTarget = ViewDelegate.locateTarget(this.view, event.getLocation());
        if(previousRow != -1 && this.view.fallbackTarget.row != -1) {
            this.view.listView.repaint(this.view.listView.getCellBounds(previousRow, this.view.fallbackTarget.row));
        } else {
            this.repaintCell(this.view.fallbackTarget.row);
        }

    }

    @Override
    public final void dragExit(DropTargetEvent event) {
        this.view.dropDisabled = false;
        if(this.view.fallbackTarget != ViewDelegate.noTarget) {
            int previousRow = this.view.fallbackTarget.row;
            this.view.fallbackTarget = ViewDelegate.noTarget;
            this.repaintCell(previousRow);
        }

    }

    public final void drop(DropTargetDropEvent event) {
        this.view.dropDisabled = false;
        if(this.view.fallbackTarget != ViewDelegate.noTarget) {
            int previousRow = this.view.fallbackTarget.row;
            this.view.fallbackTarget = ViewDelegate.noTarget;
            this.repaintCell(previousRow);
        }

        this.view.restoreSelection();
    }
}
