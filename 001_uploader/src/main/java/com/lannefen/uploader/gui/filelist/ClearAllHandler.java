package com.lannefen.uploader.gui.filelist;

import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;

/** The "clear all" link of the progress row removes every file from the upload list. */
final class ClearAllHandler extends AbstractAction {
	private static final long serialVersionUID = 1L;
	private final ProgressPanel panel;

	ClearAllHandler(ProgressPanel panel) {
		this.panel = panel;
	}

	public final void actionPerformed(ActionEvent e) {
		this.panel.resources.view.getScriptApi().RemoveAllFiles();
	}
}
