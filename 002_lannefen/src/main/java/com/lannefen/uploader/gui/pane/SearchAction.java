package com.lannefen.uploader.gui.pane;

import com.lannefen.uploader.gui.listviews.model.NameFilter;
import com.lannefen.uploader.gui.listviews.model.ReadyFilter;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SearchAction extends AbstractAction {
    private static final long serialVersionUID = 1L;
    private InputPanel owner;

    SearchAction(InputPanel inputpanel) {
        this.owner = inputpanel;
    }

    public final void actionPerformed(ActionEvent actionevent) {
        String s = this.owner.inputField.getText();
        if (this.owner.context.filterOptions.isReadyOnly()) {
            this.owner.scrollPane.getListView().setFilter(new ReadyFilter(s));
        }
        else {
            this.owner.scrollPane.getListView().setFilter(new NameFilter(s));
        }
    }

}
