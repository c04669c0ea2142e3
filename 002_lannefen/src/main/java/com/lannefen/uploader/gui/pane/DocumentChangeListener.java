package com.lannefen.uploader.gui.pane;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class DocumentChangeListener implements DocumentListener {
    private InputPanel owner;

    DocumentChangeListener(InputPanel inputpanel) {
        this.owner = inputpanel;
    }

    public final void changedUpdate(DocumentEvent documentevent) {
        this.owner.delayTimer.restart();
    }

    public final void insertUpdate(DocumentEvent documentevent) {
        this.owner.delayTimer.restart();
    }

    public final void removeUpdate(DocumentEvent documentevent) {
        this.owner.delayTimer.restart();
    }

}
