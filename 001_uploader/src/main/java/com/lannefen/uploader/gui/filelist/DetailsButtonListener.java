/*
 * Button listener that starts the upload through the view's controller while the progress panel is
 * not expanded, and stops it while it is.
 */
package com.lannefen.uploader.gui.filelist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DetailsButtonListener implements ActionListener
{
	private ProgressPanel panel;

	DetailsButtonListener(final ProgressPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(final ActionEvent actionEvent)
	{
		if (!this.panel.expanded)
		{
			this.panel.resources.view.getController().startUpload();
		}
		else
		{
			this.panel.resources.view.getController().stopUpload();
		}
	}
}
