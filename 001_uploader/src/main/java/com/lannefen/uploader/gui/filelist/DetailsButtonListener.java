package com.lannefen.uploader.gui.filelist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The button at the end of the progress row starts the upload, or stops the running one. */
final class DetailsButtonListener implements ActionListener {
	private final ProgressPanel panel;

	DetailsButtonListener(ProgressPanel panel) {
		this.panel = panel;
	}

	public final void actionPerformed(ActionEvent e) {
		ProgressPanel.toggleDetails(this.panel);
	}
}
