/*
 * Motion listener on an AbstractListPane that forwards drags to the view component, in that
 * component's coordinates, only when the view object is a JTable; plain moves are not forwarded.
 */
package com.lannefen.uploader.gui.pane;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

final class DragForwardAdapter extends MouseMotionAdapter {
	
	private AbstractListPane pane;

	DragForwardAdapter(AbstractListPane pane) {
		this.pane = pane;
	}

	@Override
	public final void mouseDragged(MouseEvent e) {
		if (this.pane.view instanceof JTable)
			this.pane.view.getComponent().dispatchEvent(SwingUtilities.convertMouseEvent(e.getComponent(), e, this.pane.view.getComponent()));
	}
}
