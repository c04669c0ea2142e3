/*
 * Applies the text of the filter field to the folder pane's list; with ShowAllowedItemsOnly only
 * the allowed items that match stay.
 */
package com.lannefen.uploader.gui.filelist;

import com.lannefen.uploader.gui.listviews.model.NameFilter;
import com.lannefen.uploader.gui.listviews.model.ReadyItemFilter;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ApplyFilterAction extends AbstractAction {
    private static final long serialVersionUID = 1L;

    private InputPanel owner;

    ApplyFilterAction(InputPanel owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        String text = this.owner.textField.getText();
        if (this.owner.resources.showAllowedItemsOnly.getValue()) {
            this.owner.scrollPane.getListView().setFilter(new ReadyItemFilter(text));
        } else {
            this.owner.scrollPane.getListView().setFilter(new NameFilter(text));
        }
    }
}
