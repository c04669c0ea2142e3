package com.lannefen.uploader.gui.filelist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The progress row's expand toggle folds the upload list away or brings it back. */
final class ToggleButtonListener implements ActionListener {
	private final QueuePanel panel;

	ToggleButtonListener(QueuePanel panel) {
		this.panel = panel;
	}

	public final void actionPerformed(ActionEvent e) {
		QueuePanel.toggleSplit(this.panel);
	}
}
