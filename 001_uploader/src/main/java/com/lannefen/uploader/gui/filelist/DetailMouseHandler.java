package com.lannefen.uploader.gui.filelist;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A click on the progress row folds the upload list away or brings it back; hovering highlights the row. */
final class DetailMouseHandler extends MouseAdapter {
	private final QueuePanel panel;

	DetailMouseHandler(QueuePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		e.consume();
		QueuePanel.toggleSplit(this.panel);
		this.panel.detail.setSelected(false);
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
		this.panel.detail.setSelected(true);
	}

	@Override
	public final void mouseExited(MouseEvent e) {
		this.panel.detail.setSelected(false);
	}
}
