/*
 * On a click while the view has one pane, the progress bar is enabled and the panel is expanded,
 * updates the status view, hides the progress bar and disables the input.
 */
package com.lannefen.uploader.gui.filelist;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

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
