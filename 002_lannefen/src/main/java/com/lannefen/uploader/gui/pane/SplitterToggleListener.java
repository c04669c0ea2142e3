package com.lannefen.uploader.gui.pane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SplitterToggleListener implements ActionListener
{
	private SplitUploadPanel panel;

	SplitterToggleListener(final SplitUploadPanel panel)
	{
		this.panel = panel;
	}

	// Collapses or restores the upload pane by moving the split divider
	@Override
	public final void actionPerformed(final ActionEvent actionEvent)
	{
		if (this.panel.splitPane != null)
		{
			if (this.panel.isCompact())
			{
				if (this.panel.dividerLocation >= this.panel.getY())
				{
					this.panel.dividerLocation = this.panel.context.getDefaultDividerLocation();
				}
				this.panel.splitPane.setDividerLocation(this.panel.dividerLocation);
				this.panel.progressPanel.getToggle().setExpanded(false);
			}
			else
			{
				final int height = (this.panel.progressPanel != null) ? this.panel.progressPanel.getHeight() : 0;
				this.panel.dividerLocation = this.panel.splitPane.getDividerLocation();
				this.panel.splitPane.setDividerLocation(this.panel.splitPane.getHeight() - this.panel.splitPane.getInsets().bottom - this.panel.splitPane.getDividerSize() - height + 1);
				this.panel.progressPanel.getToggle().setExpanded(true);
			}
			this.panel.progressPanel.scheduleUpdate();
		}
	}
}
