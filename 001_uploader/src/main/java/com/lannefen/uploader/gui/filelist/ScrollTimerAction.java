/*
 * Action listener for the auto-scroll timer in AbstractListPane; each firing only repaints the
 * pane.
 */
package com.lannefen.uploader.gui.filelist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ScrollTimerAction implements ActionListener {
	
	private DragSelectScrollPane pane;

	ScrollTimerAction(DragSelectScrollPane pane) {
		this.pane = pane;
	}

	public final void actionPerformed(ActionEvent e) {
		pane.repaint();
	}
}
