/*
 * Action listener for the auto-scroll timer in AbstractListPane; each firing only repaints the
 * pane.
 */
package com.lannefen.uploader.gui.pane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RepaintListener implements ActionListener {
	
	private AbstractListPane pane;

	RepaintListener(AbstractListPane pane) {
		this.pane = pane;
	}

	public final void actionPerformed(ActionEvent e) {
		pane.repaint();
	}
}
