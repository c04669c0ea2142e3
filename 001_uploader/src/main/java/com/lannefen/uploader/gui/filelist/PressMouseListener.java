/*
 * Mouse listener on an AbstractListPane that passes pane-level mouse events on to the list view. A
 * left-button press clears the view's selection. When the view object is a JTable, presses,
 * releases and clicks are converted to the view component's coordinates and dispatched to it.
 */
package com.lannefen.uploader.gui.filelist;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

final class PressMouseListener extends MouseAdapter {
	
	private DragSelectScrollPane pane;
	
	PressMouseListener(DragSelectScrollPane pane)
	{
		this.pane = pane;
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {
		// Only BUTTON1 clears the selection; other buttons keep it.
		if (e.getButton() == MouseEvent.BUTTON1)
			this.pane.listView.clearSelection();
		if (this.pane.listView instanceof JTable)
			this.pane.listView.getComponent().dispatchEvent(
					SwingUtilities.convertMouseEvent(e.getComponent(), e, this.pane.listView.getComponent()));
	}

	@Override
	public final void mouseReleased(MouseEvent e) {
		if (this.pane.listView instanceof JTable)
			this.pane.listView.getComponent().dispatchEvent(
					SwingUtilities.convertMouseEvent(e.getComponent(), e, this.pane.listView.getComponent()));
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		if (this.pane.listView instanceof JTable)
			this.pane.listView.getComponent().dispatchEvent(
					SwingUtilities.convertMouseEvent(e.getComponent(), e, this.pane.listView.getComponent()));
	}
}
