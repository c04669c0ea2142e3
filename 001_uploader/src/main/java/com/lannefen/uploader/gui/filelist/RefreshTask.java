/*
 * Brings a progress panel's input, label and clear row up to date with its expanded flag and its
 * mode count, then lays the panel out again.
 */
package com.lannefen.uploader.gui.filelist;

import com.lannefen.uploader.filebrowser.AppLog;

final class RefreshTask implements Runnable
{
	private ProgressPanel panel;

	RefreshTask(final ProgressPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void run()
	{
		this.panel.input.setExpanded(this.panel.expanded);
		if (this.panel.expanded)
		{
			// When expanded, the input is enabled if progress is off, or in one-pane view with the
			// progress bar on and no status overlay shown.
			this.panel.input.setEnabled(!this.panel.resources.progressEnabled.get() || (this.panel.resources.view.isOnePane() && this.panel.resources.progressBarEnabled.get() && !this.panel.statusView.isOverlayShown()));
		}
		else
		{
			// Uploading needs at least the configured minimum number of files
			this.panel.input.setEnabled(Math.max(1L, this.panel.resources.minFileCount.get()) <= this.panel.mode);
		}
		// mode serves as the file count: 3 replaces "[count]" with "3", while 0 or less picks the
		// no-files text.
		if (this.panel.mode > 0)
		{
			this.panel.label.setText(AppLog.replace(this.panel.resources.statusPaneFilesToUploadText.getValue(), "[count]", String.valueOf(this.panel.mode)));
		}
		else
		{
			this.panel.label.setText(this.panel.resources.statusPaneNoFilesToUploadText.getValue());
		}
		// The row shows only when collapsed, with files queued, the toggle collapsed or progress
		// not collapsible, and a non-blank clear-all text.
		this.panel.row.setVisible(!this.panel.expanded && this.panel.mode > 0 && (!this.panel.toggle.isExpanded() || !this.panel.resources.progressCollapsible.get()) && !AppLog.isBlank(this.panel.resources.clearAllText.getValue()));
		this.panel.validate();
	}
}
