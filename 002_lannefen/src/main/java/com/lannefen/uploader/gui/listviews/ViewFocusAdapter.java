/*
 * Repaints the selected cells whenever the list gains or loses focus. In checkbox mode it repaints
 * all cells instead.
 */
package com.lannefen.uploader.gui.listviews;

import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class ViewFocusAdapter extends FocusAdapter {
    private ViewDelegate view;

    ViewFocusAdapter(ViewDelegate delegate) {
        this.view = delegate;
    }

    private void repaintSelection() {
        int[] selection;
        // With an empty index array there is nothing to repaint.
        if((selection = this.view.settings.checkBoxMode.getValue() ? this.view.listView.getAllIndices() : this.view.listView.getSelectedIndices()).length == 0) {
            return;
        }

        Rectangle cellBounds;
        // Repaints one rectangle from the first to the last index in the array, which also covers
        // any unselected rows in between. A null bounds result is skipped.
        if((cellBounds = this.view.listView.getCellBounds(selection[0], selection[selection.length - 1])) != null) {
            this.view.listView.repaint(cellBounds);
        }

    }

    @Override
    public final void focusLost(FocusEvent event) {
        this.repaintSelection();
    }

    @Override
    public final void focusGained(FocusEvent event) {
        this.repaintSelection();
    }
}
