/*
 * Hover and click handler for the queue panel's detail control: entering marks it selected and
 * leaving unmarks it, while a click is consumed, toggles the split and then clears the mark.
 */
package com.lannefen.uploader.gui.filelist;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DetailMouseHandler extends MouseAdapter
{
	private QueuePanel panel;

	DetailMouseHandler(final QueuePanel panel)
	{
		this.panel = panel;
	}

	// Collapses or restores the upload pane by moving the split divider
	@Override
	public final void mouseClicked(final MouseEvent mouseEvent)
	{
		mouseEvent.consume();
		QueuePanel.toggleSplit(this.panel);
		this.panel.detail.setSelected(false);
	}

	@Override
	public final void mouseEntered(final MouseEvent mouseEvent)
	{
		this.panel.detail.setSelected(true);
	}

	@Override
	public final void mouseExited(final MouseEvent mouseEvent)
	{
		this.panel.detail.setSelected(false);
	}
}
