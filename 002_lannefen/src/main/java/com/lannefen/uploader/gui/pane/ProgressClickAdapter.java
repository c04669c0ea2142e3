package com.lannefen.uploader.gui.pane;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ProgressClickAdapter extends MouseAdapter
{
	private UploadProgressPanel panel;

	ProgressClickAdapter(final UploadProgressPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void mouseClicked(final MouseEvent mouseEvent)
	{
		if (this.panel.context.uploader.canShowProgressDetails() && this.panel.context.progressDetailsEnabled.getValue() && this.panel.active)
		{
			this.panel.layoutController.showDetails();
			this.panel.progressBar.setVisible(false);
			this.panel.linkButton.setEnabled(false);
		}
	}
}
