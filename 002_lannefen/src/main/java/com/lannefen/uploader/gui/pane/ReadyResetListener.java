package com.lannefen.uploader.gui.pane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReadyResetListener implements ActionListener {
    private TimeEstimator estimator;

    ReadyResetListener(TimeEstimator estimator) {
        this.estimator = estimator;
    }

    public final void actionPerformed(ActionEvent actionevent) {
        this.estimator.ready = true;
    }

}
