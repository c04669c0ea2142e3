/*
 * Selection listener that, for a finished change with valid indices, refreshes the parent pane's
 * list view, then sets ignoreEvents and starts a one-shot 30 ms timer.
 */
package com.lannefen.uploader.gui.filelist;

import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class UploadSelectionListener implements ListSelectionListener {
    /**
     * Package-visible; after the constructor, nothing in this class sets it back to false.
     */
    boolean ignoreEvents;
    private Timer timer;
    private UploadPane view;

    public UploadSelectionListener(UploadPane listView) {
        this.view = listView;
        this.ignoreEvents = false;
        this.timer = new Timer(30, new TimerResetListener(this));
        this.timer.setRepeats(false);
    }

    public final void valueChanged(ListSelectionEvent listselectionevent) {
        if (listselectionevent.getValueIsAdjusting()) {
            return;
        }
        if (this.ignoreEvents) {
            return;
        }
        if (listselectionevent.getFirstIndex() >= 0 && listselectionevent.getLastIndex() >= 0) {
            // Set before the refresh, so any selection event raised while it runs is dropped here.
            this.ignoreEvents = true;
            if (this.view.getParentPane() != null)
                this.view.getParentPane().getListView().refresh();
            this.timer.start();
        }
    }

}
