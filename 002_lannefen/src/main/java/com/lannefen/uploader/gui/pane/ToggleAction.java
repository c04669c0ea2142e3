package com.lannefen.uploader.gui.pane;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ToggleAction extends AbstractAction {
    private static final long serialVersionUID = 1L;
    private InputPanel owner;

    ToggleAction(InputPanel inputpanel) {
        this.owner = inputpanel;
    }

    public final void actionPerformed(ActionEvent actionevent) {
        this.owner.context.filterOptions.setReadyOnly(!this.owner.context.filterOptions.isReadyOnly());
        this.owner.applyAction.actionPerformed(actionevent);
        this.owner.updateCounts();
    }

}
