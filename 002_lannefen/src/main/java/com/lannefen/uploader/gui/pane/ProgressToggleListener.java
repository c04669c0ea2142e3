package com.lannefen.uploader.gui.pane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProgressToggleListener implements ActionListener
{
	private UploadProgressPanel panel;

	ProgressToggleListener(final UploadProgressPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(final ActionEvent actionEvent)
	{
		if (!this.panel.active)
		{
			this.panel.context.uploader.getUploadController().startUpload();
		}
		else
		{
			this.panel.context.uploader.getUploadController().stopUpload();
		}
	}
}
