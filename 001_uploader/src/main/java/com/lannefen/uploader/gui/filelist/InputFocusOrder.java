/*
 * Focus order for the input panel: checkbox, then text field, then the scroll pane only when the
 * folder holds items; with an empty folder the pane is left out and there is no default component.
 */
package com.lannefen.uploader.gui.filelist;

import com.lannefen.uploader.gui.FocusItemProvider;

import java.awt.Component;
import java.util.Arrays;
import java.util.List;

final class InputFocusOrder implements FocusItemProvider {
    private InputPanel owner;

    InputFocusOrder(InputPanel inputpanel) {
        this.owner = inputpanel;
    }

    public final List getItems() {
        Component acomponent[] = owner.scrollPane.getFolderModel().size() > 0 ? (new Component[] {
            this.owner.checkBox, this.owner.textField, this.owner.scrollPane
        }) : (new Component[] {
            this.owner.checkBox, this.owner.textField
        });
        return Arrays.asList(acomponent);
    }

    public final Component getDefaultComponent() {
        return this.owner.scrollPane.getFolderModel().size() > 0 ? this.owner.scrollPane : null;
    }
}
