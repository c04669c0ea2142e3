package com.lannefen.uploader.gui.pane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectAllListener implements ActionListener {
    private InputPanel owner;

    SelectAllListener(InputPanel inputpanel) {
        this.owner = inputpanel;
    }

    public final void actionPerformed(ActionEvent actionevent) {
        this.owner.scrollPane.applySelectionState(this.owner.checkBox.isSelected());
    }

}
