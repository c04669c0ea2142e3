/*
 * Refreshes the folder pane's list when the selection of the upload list changes, so both panes
 * show the same items as selected. Further events are ignored for 30 ms after each refresh.
 */
package com.lannefen.uploader.gui.filelist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class UploadSelectionListener implements ListSelectionListener, ActionListener {
    private boolean ignoreEvents = false;

    private Timer timer;

    private UploadPane pane;

    UploadSelectionListener(UploadPane pane) {
        this.pane = pane;
        this.timer = new Timer(30, this);
        this.timer.setRepeats(false);
    }

    public final void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting() || this.ignoreEvents)
            return;
        DragSelectScrollPane folderPane = this.pane.getParentPane();
        if (e.getFirstIndex() >= 0 && e.getLastIndex() >= 0 && folderPane != null) {
            this.ignoreEvents = true;
            folderPane.getListView().refresh();
            this.timer.start();
        }
    }

    public final void actionPerformed(ActionEvent e) {
        this.ignoreEvents = false;
    }
}
