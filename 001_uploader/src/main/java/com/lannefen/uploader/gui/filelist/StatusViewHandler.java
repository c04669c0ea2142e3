/*
 * Progress callback where state 0 stops the upload, and state 1, under the same conditions
 * ProgressMouseHandler checks, shows the progress bar and enables the input again; other states do
 * nothing.
 */
package com.lannefen.uploader.gui.filelist;

import com.lannefen.uploader.gui.dialog.ProgressCallback;

final class StatusViewHandler implements ProgressCallback
{
	private ProgressPanel panel;

	StatusViewHandler(final ProgressPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void onAction(final int state)
	{
		if (state == 0)
		{
			this.panel.resources.view.getController().stopUpload();
		}
		else if (state == 1 && this.panel.resources.view.isOnePane() && this.panel.resources.progressBarEnabled.get() && this.panel.expanded)
		{
			this.panel.progressBar.setVisible(true);
			this.panel.input.setEnabled(true);
		}
	}
}
