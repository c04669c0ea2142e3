package com.lannefen.uploader.gui.pane;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ClearAllAction extends AbstractAction
{
	private UploadProgressPanel panel;

	ClearAllAction(final UploadProgressPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(final ActionEvent actionEvent)
	{
		this.panel.context.uploader.getScriptApi().RemoveAllFiles();
	}
}
