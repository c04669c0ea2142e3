/*
 * Turns a context-menu click into a ListViewCommand and carries it out using the owning
 * ListViewContextMenu's state. View-mode commands store a mode and reapply it through the main
 * pane, and sort commands re-sort the view. Add and paste commands feed the queue, and check
 * commands update the table or clear the files. It reads the menu's delegate, app, selectedImage
 * and helper fields, which the menu's show method refreshes before any item can be clicked.
 */
package com.lannefen.uploader.gui.listviews;

import com.lannefen.uploader.ImageItem;
import com.lannefen.uploader.filebrowser.FolderPath;
import com.lannefen.uploader.gui.pane.PlaceholderPane;
import com.lannefen.uploader.gui.pane.QueueListView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

/**
 * Listens for simple commands, e.g. commands not related to item editing.
 */
final class ContextMenuActionListener implements ActionListener
{
	private ListViewContextMenu menu;

	ContextMenuActionListener(ListViewContextMenu menu)
	{
		super();
		this.menu = menu;
	}

	public final void actionPerformed(ActionEvent e)
	{
		// Enum.valueOf throws for a string that names no constant; constants handled by
		// EditActionListener, such as Edit, fall through to the default branch and throw.
		final ListViewCommand command = ListViewCommand.fromActionCommand(e.getActionCommand());

		switch (command)
		{
			case ViewThumbnails :
			case ViewTiles :
			case ViewList :
			case ViewDetails :
				if (menu.delegate.isTableView())
				{
					// modelIndex is used as an ordinal into ViewMode.values(), so ViewList picks
					// the List mode.
					menu.app.tableViewMode.set(com.lannefen.uploader.filebrowser.ViewMode.values()[command.modelIndex]);
					menu.app.controller.getMainPane().applyTableViewMode();
				}
				else
				{
					menu.app.fileViewMode.set(com.lannefen.uploader.filebrowser.ViewMode.values()[command.modelIndex]);
					menu.app.controller.getMainPane().applyFileViewMode();
				}
				break;
			case SortByName :
			case SortBySize :
			case SortByType :
			case SortByModified :
			case SortByDimensions :
				menu.delegate.getView().sortBy(com.lannefen.uploader.filebrowser.FileColumn.values()[command.modelIndex]);
				break;
			case AddFiles :
				
				if(menu.delegate.isThumbnailView())
					menu.app.controller.getMainPane().addFiles();
				break;
			case AddFolders :
				
				if(menu.delegate.isThumbnailView())
					menu.app.controller.getMainPane().addFolders();
				break;
			case CheckAll :
			case UncheckAll :
				
				// Table views refresh the placeholder items with a flag taken from the command;
				// otherwise every file is removed through the script API.
				if (menu.delegate.isTableView())
					((PlaceholderPane)menu.delegate.getOwner()).refreshItems(e.getActionCommand() == ListViewCommand.CheckAll.toString());
				else
					menu.app.controller.getScriptApi().RemoveAllFiles();
					
				break;
			case OpenContainingFolder :
			  // selectedImage is the item under the click point, captured by the menu's show
			  // method.
			  menu.app.controller.getMainPane().openContainingFolder(new FolderPath(menu.selectedImage.getPath()), menu.selectedImage);
			  break;
			case Paste :
			  if (menu.delegate.isThumbnailView())
			  {
				  ImageItem image = menu.helper.readImageFromClipboard();

				  if (image == null)
				  {
					  return;
				  }
				  // Inserting at index size() appends the pasted image after the last queued item.
				  ArrayList items = new ArrayList();
				  items.add(image);
				  ((QueueListView)menu.delegate.getOwner()).insertItems(
					  menu.delegate.getOwner().getItemModel().size(), items);
			  }
			  break;
			default :
				throw new RuntimeException("Internal error. Unexpected context menu command: " + e.getActionCommand());
		}
	}
}
