/*
 * Swing action that, when performed, calls RemoveAllFiles on the script API reached through the
 * progress panel's view.
 */
package com.lannefen.uploader.gui.filelist;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ClearAllHandler extends AbstractAction
{
	private ProgressPanel panel;

	ClearAllHandler(final ProgressPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(final ActionEvent actionEvent)
	{
		this.panel.resources.view.getScriptApi().RemoveAllFiles();
	}
}
