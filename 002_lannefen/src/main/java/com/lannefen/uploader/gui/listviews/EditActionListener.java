/*
 * Dispatches the selection-dependent context-menu items. Open refreshes the hovered item's view,
 * Edit and EditDescription pass the hovered index to the view delegate's editor handlers with a
 * null second argument, and Check asks the delegate to check the first unchecked item. Any other
 * command is ignored.
 */
package com.lannefen.uploader.gui.listviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens for edit-related commands, e.g. commands related to item editing.
 */
final class EditActionListener implements ActionListener
{
	private ListViewContextMenu menu;

	EditActionListener(ListViewContextMenu menu)
	{
		super();
		this.menu = menu;
	}

	public final void actionPerformed(ActionEvent e)
	{
		final ListViewCommand command = ListViewCommand.fromActionCommand(e.getActionCommand());

		if (command == ListViewCommand.Open)
		{
			menu.hoveredItem.refreshView();
		}
		else if (command == ListViewCommand.Edit)
		{
			menu.viewDelegate.editImageButtonClicked(menu.hoveredIndex, null);
		}
		else if (command == ListViewCommand.EditDescription)
		{
			menu.viewDelegate.editDescriptionButtonClicked(menu.hoveredIndex, null);
		}
		else if (command == ListViewCommand.Check)
		{
			menu.viewDelegate.checkFirstUnchecked();
		}
	}
}
