package com.lannefen.uploader.gui.filelist;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A click on the progress row during an upload with the in-row bar opens the status view instead. */
final class ProgressMouseHandler extends MouseAdapter
{
	private ProgressPanel panel;

	ProgressMouseHandler(final ProgressPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void mouseClicked(final MouseEvent mouseEvent)
	{
		if (this.panel.resources.view.isOnePane() && this.panel.resources.progressBarEnabled.get() && this.panel.expanded)
		{
			this.panel.statusView.updateState();
			this.panel.progressBar.setVisible(false);
			this.panel.input.setEnabled(false);
		}
	}
}
