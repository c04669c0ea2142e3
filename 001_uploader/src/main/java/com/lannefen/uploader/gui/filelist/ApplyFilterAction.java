/*
 * Filters the input panel's list view by the text in its text field, replacing the view's filter
 * each time the action fires.
 */
package com.lannefen.uploader.gui.filelist;

import com.lannefen.uploader.gui.listviews.model.NameFilter;
import com.lannefen.uploader.gui.listviews.model.ReadyItemFilter;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ApplyFilterAction extends AbstractAction {
    private static final long serialVersionUID = 1L;
    private InputPanel owner;

    ApplyFilterAction(InputPanel inputpanel) {
        this.owner = inputpanel;
    }

    public final void actionPerformed(ActionEvent actionevent) {
        String s = this.owner.textField.getText();
        // With showAllowedItemsOnly on, a ReadyItemFilter takes the text, otherwise a NameFilter
        // does; typing img with the setting off sets new NameFilter("img").
        if (this.owner.resources.showAllowedItemsOnly.getValue()) {
            this.owner.scrollPane.getListView().setFilter(new ReadyItemFilter(s));
        }
        else {
            this.owner.scrollPane.getListView().setFilter(new NameFilter(s));
        }
    }

}
