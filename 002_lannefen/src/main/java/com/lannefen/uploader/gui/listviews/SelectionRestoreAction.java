/*
 * Action that removes the selected items from the view and then selects the item that now sits at
 * the first removed position, scrolling it into view. With nothing selected it does nothing.
 */
package com.lannefen.uploader.gui.listviews;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

final class SelectionRestoreAction extends AbstractAction {
    private static final long serialVersionUID = 1L;
    private ViewDelegate view;

    SelectionRestoreAction(ViewDelegate delegate) {
        this.view = delegate;
    }

    public final void actionPerformed(ActionEvent event) {
        // Captured before removeItems, so the same position can be selected once the rows have
        // shifted up.
        int minSelectionIndex = this.view.selectionModel.getMinSelectionIndex();
        List items = this.view.getSelectedItems();
        if (items.size() == 0) {
            return;
        }

        this.view.removeItems(items);
        int rowCount = this.view.listView.getItemModel().getRowCount();
        // Clamps to the last remaining row. For example, removing the last 2 of 5 rows from index
        // 3 leaves 3 rows, so index 3 becomes 2. If the list is now empty, rowCount 0 gives -1 and
        // nothing is selected.
        if (minSelectionIndex >= rowCount) {
            minSelectionIndex = rowCount - 1;
        }

        if (minSelectionIndex == -1) {
            return;
        }

        this.view.listView.setSelectionInterval(minSelectionIndex, minSelectionIndex);
        this.view.listView.scrollRectToVisible(this.view.listView.getItemBounds(minSelectionIndex));
    }
}
