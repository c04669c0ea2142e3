/*
 * Focus order of an InputPanel: the check box, the filter field and, when the folder has items,
 * the folder pane, which then also takes the focus first.
 */
package com.lannefen.uploader.gui.filelist;

import com.lannefen.uploader.gui.FocusItemProvider;

import java.awt.Component;
import java.util.Arrays;
import java.util.List;

final class InputFocusOrder implements FocusItemProvider {
    private InputPanel owner;

    InputFocusOrder(InputPanel owner) {
        this.owner = owner;
    }

    public final List getItems() {
        if (this.owner.scrollPane.getFolderModel().size() > 0)
            return Arrays.asList(new Component[] { this.owner.checkBox, this.owner.textField, this.owner.scrollPane });
        return Arrays.asList(new Component[] { this.owner.checkBox, this.owner.textField });
    }

    public final Component getDefaultComponent() {
        return this.owner.scrollPane.getFolderModel().size() > 0 ? this.owner.scrollPane : null;
    }
}
