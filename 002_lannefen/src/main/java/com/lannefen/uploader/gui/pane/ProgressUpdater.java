package com.lannefen.uploader.gui.pane;

import com.lannefen.uploader.filebrowser.AppLog;
import com.lannefen.uploader.util.CommonUtils;

final class ProgressUpdater implements Runnable
{
	private UploadProgressPanel panel;

	ProgressUpdater(final UploadProgressPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void run()
	{
		this.panel.linkButton.setUploading(this.panel.active);
		if (this.panel.active)
		{
			this.panel.linkButton.setEnabled(!this.panel.context.showUploadProgress.getValue() || (this.panel.context.uploader.canShowProgressDetails() && this.panel.context.progressDetailsEnabled.getValue() && !this.panel.layoutController.isDetailsShown()));
		}
		else
		{
			// Uploading needs at least the configured minimum number of files
			this.panel.linkButton.setEnabled(Math.max(1L, this.panel.context.minFileCount.getValue()) <= this.panel.count);
		}
		if (this.panel.count > 0)
		{
			this.panel.countLabel.setText(AppLog.replace(this.panel.context.filesCountText.getValue(), "[count]", String.valueOf(this.panel.count)));
		}
		else
		{
			this.panel.countLabel.setText(this.panel.context.noFilesText.getValue());
		}
		this.panel.clearBox.setVisible(!this.panel.active && this.panel.count > 0 && (!this.panel.toggle.isExpanded() || !this.panel.context.uploadPaneCollapsible.getValue()) && !AppLog.isBlank(this.panel.context.clearAllText.getValue()));
		this.panel.validate();
	}
}
