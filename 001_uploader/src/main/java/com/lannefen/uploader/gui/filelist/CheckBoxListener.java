/*
 * The check-all box of the folder pane: checking it adds all of the folder's items to the upload
 * list, unchecking it takes them out.
 */
package com.lannefen.uploader.gui.filelist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CheckBoxListener implements ActionListener {
    private InputPanel owner;

    CheckBoxListener(InputPanel owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        this.owner.scrollPane.refresh(this.owner.checkBox.isSelected());
    }
}
