/*
 * Tells the page (its SelectionChangeListener) each time the selection of a pane's list has changed.
 */
package com.lannefen.uploader.gui.filelist;

import com.lannefen.uploader.view.UploaderContext;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionEventListener implements ListSelectionListener {
    private final UploaderContext context;

    SelectionEventListener(UploaderContext context) {
        this.context = context;
    }

    public final void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting())
            this.context.host.getEvents().fireSelectionChange();
    }
}
