package com.lannefen.uploader.gui.pane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TimerResetListener implements ActionListener {
    private SelectionDebouncer listener;

    TimerResetListener(SelectionDebouncer listener) {
        this.listener = listener;
    }

    public final void actionPerformed(ActionEvent actionevent) {
        this.listener.ignoreEvents = false;
    }

}
