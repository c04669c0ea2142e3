/*
 * Runs on a timer tick and clears the given UploadSelectionListener's ignoreEvents flag, so that
 * listener handles events again.
 */
package com.lannefen.uploader.gui.filelist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TimerResetListener implements ActionListener {
    private UploadSelectionListener listener;

    TimerResetListener(UploadSelectionListener listener) {
        this.listener = listener;
    }

    public final void actionPerformed(ActionEvent actionevent) {
        this.listener.ignoreEvents = false;
    }

}
