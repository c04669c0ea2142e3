/*
 * Motion listener on an AbstractListPane that forwards drags to the view component, in that
 * component's coordinates, only when the view object is a JTable; plain moves are not forwarded.
 */
package com.lannefen.uploader.gui.filelist;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

final class DragMotionListener extends MouseMotionAdapter {
	
	private DragSelectScrollPane pane;

	DragMotionListener(DragSelectScrollPane pane) {
		this.pane = pane;
	}

	@Override
	public final void mouseDragged(MouseEvent e) {
		if (this.pane.listView instanceof JTable)
			this.pane.listView.getComponent().dispatchEvent(SwingUtilities.convertMouseEvent(e.getComponent(), e, this.pane.listView.getComponent()));
	}
}
