/*
 * Each edit of the filter field restarts the InputPanel's debounce timer, which applies the filter
 * once typing pauses.
 */
package com.lannefen.uploader.gui.filelist;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class FilterDocumentListener implements DocumentListener {
    private InputPanel owner;

    FilterDocumentListener(InputPanel owner) {
        this.owner = owner;
    }

    public final void changedUpdate(DocumentEvent e) {
        this.owner.debounceTimer.restart();
    }

    public final void insertUpdate(DocumentEvent e) {
        this.owner.debounceTimer.restart();
    }

    public final void removeUpdate(DocumentEvent e) {
        this.owner.debounceTimer.restart();
    }
}
