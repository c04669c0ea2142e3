package com.lannefen.uploader.gui.filelist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Half a second after an estimate, the estimator takes the next progress report again. */
final class EstimateTimerListener implements ActionListener {
	private final ProgressEstimator estimator;

	EstimateTimerListener(ProgressEstimator estimator) {
		this.estimator = estimator;
	}

	public final void actionPerformed(ActionEvent e) {
		this.estimator.ready = true;
	}
}
