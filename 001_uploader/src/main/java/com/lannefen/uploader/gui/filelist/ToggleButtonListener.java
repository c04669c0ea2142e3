package com.lannefen.uploader.gui.filelist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToggleButtonListener implements ActionListener
{
	private QueuePanel panel;

	ToggleButtonListener(final QueuePanel panel)
	{
		this.panel = panel;
	}

	// Collapses or restores the upload pane by moving the split divider
	@Override
	public final void actionPerformed(final ActionEvent actionEvent)
	{
		QueuePanel.toggleSplit(this.panel);
	}
}
