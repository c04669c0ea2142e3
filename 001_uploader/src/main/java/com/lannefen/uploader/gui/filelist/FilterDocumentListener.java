/*
 * Document listener that restarts the input panel's debounce timer on every insert, removal or
 * attribute change, so a quick run of edits keeps pushing the timer's firing back until typing
 * pauses.
 */
package com.lannefen.uploader.gui.filelist;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class FilterDocumentListener implements DocumentListener {
    private InputPanel owner;

    FilterDocumentListener(InputPanel inputpanel) {
        this.owner = inputpanel;
    }

    public final void changedUpdate(DocumentEvent documentevent) {
        this.owner.debounceTimer.restart();
    }

    public final void insertUpdate(DocumentEvent documentevent) {
        this.owner.debounceTimer.restart();
    }

    public final void removeUpdate(DocumentEvent documentevent) {
        this.owner.debounceTimer.restart();
    }

}
