package com.lannefen.uploader.gui.pane;

import com.lannefen.uploader.gui.details.DetailsStateListener;

final class ProgressPanelListener implements DetailsStateListener
{
	private UploadProgressPanel panel;

	ProgressPanelListener(final UploadProgressPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void onStateChanged(final int state)
	{
		if (state == 0)
		{
			this.panel.context.uploader.getUploadController().stopUpload();
		}
		else if (state == 1 && this.panel.context.uploader.canShowProgressDetails() && this.panel.context.progressDetailsEnabled.getValue() && this.panel.active)
		{
			this.panel.progressBar.setVisible(true);
			this.panel.linkButton.setEnabled(true);
		}
	}
}
