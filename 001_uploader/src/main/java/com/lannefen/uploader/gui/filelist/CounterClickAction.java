/*
 * A click on the counter links of an InputPanel switches between all items and the allowed items
 * only, filters again and updates the counts.
 */
package com.lannefen.uploader.gui.filelist;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CounterClickAction extends AbstractAction {
    private static final long serialVersionUID = 1L;

    private InputPanel owner;

    CounterClickAction(InputPanel owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        this.owner.resources.showAllowedItemsOnly.setValue(!this.owner.resources.showAllowedItemsOnly.getValue());
        this.owner.applyAction.actionPerformed(e);
        this.owner.syncScroll();
    }
}
