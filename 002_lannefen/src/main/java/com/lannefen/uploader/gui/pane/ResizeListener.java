/*
 * Clears the cached viewport bounds of an AbstractListPane whenever the pane or its vertical
 * scrollbar is resized, shown or hidden, so the next selection point recomputes them from the
 * current layout.
 */
package com.lannefen.uploader.gui.pane;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ResizeListener extends ComponentAdapter {
	
	private AbstractListPane pane;

	ResizeListener(AbstractListPane pane) {
		this.pane = pane;
	}

	@Override
	public final void componentResized(ComponentEvent e) {
		AbstractListPane.resetDragStateOf(this.pane);
	}

	@Override
	public final void componentShown(ComponentEvent e) {
		AbstractListPane.resetDragStateOf(this.pane);
	}

	@Override
	public final void componentHidden(ComponentEvent e) {
		AbstractListPane.resetDragStateOf(this.pane);
	}
	
}
