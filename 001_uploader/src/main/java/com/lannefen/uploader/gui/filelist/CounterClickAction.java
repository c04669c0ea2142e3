/*
 * Swing action that flips the input panel's showAllowedItemsOnly setting, then runs the panel's
 * apply action with the same event and resyncs its scroll, so the apply step always runs after the
 * value changed.
 */
package com.lannefen.uploader.gui.filelist;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CounterClickAction extends AbstractAction {
    private static final long serialVersionUID = 1L;
    private InputPanel owner;

    CounterClickAction(InputPanel inputpanel) {
        this.owner = inputpanel;
    }

    public final void actionPerformed(ActionEvent actionevent) {
        this.owner.resources.showAllowedItemsOnly.setValue(!this.owner.resources.showAllowedItemsOnly.getValue());
        this.owner.applyAction.actionPerformed(actionevent);
        this.owner.syncScroll();
    }

}
