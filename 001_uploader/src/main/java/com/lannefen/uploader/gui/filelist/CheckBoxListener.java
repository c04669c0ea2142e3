/*
 * Refreshes the input panel's scroll pane with the checkbox's current selected state each time the
 * checkbox fires an action.
 */
package com.lannefen.uploader.gui.filelist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CheckBoxListener implements ActionListener {
    private InputPanel owner;

    CheckBoxListener(InputPanel inputpanel) {
        this.owner = inputpanel;
    }

    public final void actionPerformed(ActionEvent actionevent) {
        this.owner.scrollPane.refresh(this.owner.checkBox.isSelected());
    }

}
