/*
 * Timer listener that sets the ProgressEstimator's ready flag to true on each firing and does
 * nothing else; it never clears it.
 */
package com.lannefen.uploader.gui.filelist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EstimateTimerListener implements ActionListener {
    private ProgressEstimator estimator;

    EstimateTimerListener(ProgressEstimator estimator) {
        this.estimator = estimator;
    }

    public final void actionPerformed(ActionEvent actionevent) {
        this.estimator.ready = true;
    }

}
