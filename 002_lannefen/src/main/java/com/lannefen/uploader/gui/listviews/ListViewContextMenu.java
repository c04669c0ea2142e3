/*
 * Builds and drives the popup menu shown over a list view. The constructor registers the menu as a
 * flags listener, creates every item once, applies fonts and fills in texts through
 * onFlagsChanged. Items are filed into global, non-selection and selection lists, whose visibility
 * show recalculates each time from the current selection, queue mode, view kind and clipboard.
 * Clicks go to ContextMenuActionListener or EditActionListener, which read the app, delegate,
 * selectedImage and helper fields kept here, so show must run before any item fires.
 */
package com.lannefen.uploader.gui.listviews;

import com.lannefen.uploader.ImageEvent;
import com.lannefen.uploader.filebrowser.ClipboardImageReader;
import com.lannefen.uploader.filebrowser.FileColumn;
import com.lannefen.uploader.filebrowser.PlatformInfo;
import com.lannefen.uploader.filebrowser.ViewMode;
import com.lannefen.uploader.gui.FocusFlagsListener;
import com.lannefen.uploader.gui.pane.FolderListModel;
import com.lannefen.uploader.watermark.LabelText;
import com.lannefen.uploader.watermark.UploaderContext;

import java.awt.Component;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Enumeration;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.MenuElement;

/**
 * The context menu used by list views.
 */
public final class ListViewContextMenu extends javax.swing.JPopupMenu implements FocusFlagsListener
{
	final UploaderContext app;
	final ViewDelegate delegate;

	/**
	 * Visibility buckets: selectionItems show only with a selection, nonSelectionItems only
	 * without one, and globalItems only without one and in queue mode; updateVisibility relies on
	 * these lists, so a new item must join the right one.
	 */
	private final ArrayList selectionItems = new ArrayList();
	private final ArrayList nonSelectionItems = new ArrayList();
	private final ArrayList globalItems = new ArrayList();
	
	private javax.swing.JPopupMenu.Separator viewSeparator;
	private JMenu sortMenu;
	private JMenuItem openItem;
	private JMenuItem addFilesItem;
	private JMenuItem pasteItem;
	private JMenuItem openFolderItem;
	private JMenuItem addFoldersItem;
	private JMenuItem editItem;
	private JMenuItem editDescriptionItem;
	private JMenuItem checkItem;
	private JPopupMenu.Separator checkSeparator;
	private JMenuItem checkAllItem;
	private JMenuItem uncheckAllItem;
	
	/**
	 * Map from ViewMode to corresponding menu item.
	 */
	private EnumMap viewItems = new EnumMap(com.lannefen.uploader.filebrowser.ViewMode.class);

	/**
	 * Snapshot of the delegate's selection taken in show and read by updateVisibility.
	 */
	private List selectedItems;
    /**
     * selectedImage and selectedIndex change only when show finds a selection, so after an empty
     * selection they keep the previous item.
     */
    ImageEvent selectedImage;
    int selectedIndex;
    
    /**
     * Reads images from the system clipboard for the Paste command.
     */
    ClipboardImageReader helper = null;

	private final ActionListener commandListener = new ContextMenuActionListener(this);
	private final ActionListener editListener = new EditActionListener(this);
	
	/**
	 * Creates a context menu for the specified ListView.
	 */
	public ListViewContextMenu(UploaderContext context, ViewDelegate view)
	{
		app = context;
		app.flagsListeners.add(this);
		delegate = view;
        helper = new ClipboardImageReader(app);

		buildItems();
		applyFonts();
		// Bit 1 is the text-refresh bit, so this call sets every label for the first time.
		onFlagsChanged(1);
	}

	private final void buildItems()
	{
		// add returns its argument, so each line both places the item in the popup and records it
		// in a visibility list; the add items come first in the menu.
		globalItems.add(add(addFilesItem = createItem(ListViewCommand.AddFiles.toString(), false, commandListener)));
		globalItems.add(add(addFoldersItem = createItem(ListViewCommand.AddFolders.toString(), false, commandListener)));
		globalItems.add(add(new JPopupMenu.Separator()));

		// Creating the view menu items.
		ButtonGroup group = new ButtonGroup();
		viewItems.put(ViewMode.Thumbnails, createItem(ListViewCommand.ViewThumbnails.toString(), true, commandListener));
		viewItems.put(ViewMode.Tiles, createItem(ListViewCommand.ViewTiles.toString(), true, commandListener));
		viewItems.put(ViewMode.List, createItem(ListViewCommand.ViewList.toString(), true, commandListener));
		viewItems.put(ViewMode.Details, createItem(ListViewCommand.ViewDetails.toString(), true, commandListener));

		// Appending the created items.
		for (JMenuItem item : (Collection<JMenuItem>)viewItems.values())
		{
			// viewItems is an EnumMap, so values() runs in ViewMode declaration order and the
			// radio items appear in that order whatever the put order above.
			group.add(item);
			nonSelectionItems.add(item);
		}

		// The ButtonGroup keeps only one view mode chosen; addGroupItems then appends its items to
		// this menu.
		addGroupItems(group, this);
		viewSeparator = new JPopupMenu.Separator();
		nonSelectionItems.add(add(viewSeparator));

		// Creating the sort menu items.
		nonSelectionItems.add(add(sortMenu = new JMenu()));
		final ButtonGroup sortGroup;
		// createSortGroup also pushes each sort item into nonSelectionItems, and the group's items
		// land in the submenu's own popup.
		addGroupItems(sortGroup = createSortGroup(), sortMenu.getPopupMenu());

		nonSelectionItems.add(add(checkSeparator = new JPopupMenu.Separator()));
		nonSelectionItems.add(add(checkAllItem = createItem(ListViewCommand.CheckAll.toString(), false, commandListener)));
		nonSelectionItems.add(add(uncheckAllItem = createItem(ListViewCommand.UncheckAll.toString(), false, commandListener)));
				
		// On Linux openItem is never created and stays null; onFlagsChanged guards its setText
		// with the same test.
		if (!PlatformInfo.isLinux)
			selectionItems.add(add(openItem = createItem(ListViewCommand.Open.toString(), false, editListener)));
		
		selectionItems.add(editItem = add(createItem(ListViewCommand.Edit.toString(), false, editListener)));
		selectionItems.add(editDescriptionItem = add(createItem(ListViewCommand.EditDescription.toString(), false, editListener)));
		selectionItems.add(add(checkItem = createItem(ListViewCommand.Check.toString(), false, editListener)));
				
		// The open-folder and paste items sit in no list; updateVisibility sets them separately
		// from the folder pane and view kind.
		add(openFolderItem = createItem(ListViewCommand.OpenContainingFolder.toString(), false, commandListener));
		add(pasteItem = createItem(ListViewCommand.Paste.toString(), false, commandListener));
	}

	private ButtonGroup createSortGroup()
	{
		final ButtonGroup sortGroup = new ButtonGroup();
		// SortByNone has no listener; fromSortColumn maps an unsorted view to it.
		JMenuItem none = createItem(ListViewCommand.SortByNone.toString(), true, null);

		// Hidden item that stays selected while no sort column is chosen.
		none.getModel().setSelected(true);
		none.setVisible(false);
		sortGroup.add(none);

		for (ListViewCommand command : new ListViewCommand[] { ListViewCommand.SortByName, ListViewCommand.SortBySize,
			ListViewCommand.SortByType, ListViewCommand.SortByModified, ListViewCommand.SortByDimensions })
		{
			// A column whose label text is empty gets no sort item; if the Dimensions label is
			// blank, the submenu offers only the other four columns.
			if (((LabelText)app.columnLabels.get(FileColumn.values()[command.modelIndex])).getText().length() > 0)
			{
				JMenuItem item;
				nonSelectionItems.add(item = createItem(command.toString(), true, commandListener));
				sortGroup.add(item);
			}
		}
		return (sortGroup);
	}

	private static JMenuItem createItem(String name, boolean radio, ActionListener listener)
	{
		// Radio items serve the view and sort choices that ButtonGroups keep exclusive; the
		// command name is both the component name and the action command that fromActionCommand
		// later parses.
		final JMenuItem item =
						radio ? new JRadioButtonMenuItem() : new JMenuItem();
		item.setName(name);
		item.setActionCommand(name);
		item.addActionListener(listener);
		return (item);
	}

	private static void addGroupItems(ButtonGroup group, JPopupMenu menu)
	{
		// Adding all items from the specified group to the specified menu.
		Enumeration en = group.getElements();
		while (en.hasMoreElements())
		{
			JMenuItem item;
			menu.add(item = (JMenuItem)en.nextElement());
			// Any item whose action command is empty is hidden as it is added.
			if (item.getActionCommand().equals(""))
				item.setVisible(false);
		}
	}

	private void applyFonts()
	{
		// Only items visible at this moment receive the default font; it runs from the
		// constructor, before updateVisibility hides anything.
		for (Component component : (ArrayList<Component>)globalItems)
		{
			Component candidate;
			if ((candidate = component) != null && candidate.isVisible())
				candidate.setFont(app.getDefaultFont());
		}
		for (Component component : (ArrayList<Component>)nonSelectionItems)
		{
			Component candidate;
			if ((candidate = component) != null && candidate.isVisible())
				candidate.setFont(app.getDefaultFont());
		}
		for (Component component : (ArrayList<Component>)selectionItems)
		{
			Component candidate;
			if ((candidate = component) != null && candidate.isVisible())
				candidate.setFont(app.getDefaultFont());
		}
		if (openFolderItem.isVisible())
			openFolderItem.setFont(app.getDefaultFont());
		if (pasteItem.isVisible())
			pasteItem.setFont(app.getDefaultFont());
	}

	/**
	 * Called when flags are changed.
	 */
	public final void onFlagsChanged(int flags)
	{
		// Only bit 1 triggers a text refresh; other bits are ignored here.
		if ((flags & 1) != 0)
		{
			((JMenuItem)viewItems.get(ViewMode.Thumbnails)).setText(app.thumbnailsViewText.getText());
			((JMenuItem)viewItems.get(ViewMode.Tiles)).setText(app.tilesViewText.getText());
			((JMenuItem)viewItems.get(ViewMode.List)).setText(app.listViewText.getText());
			((JMenuItem)viewItems.get(ViewMode.Details)).setText(app.detailsViewText.getText());

			addFilesItem.setText(app.addFilesText.getText());
			addFoldersItem.setText(app.addFoldersText.getText());
			openFolderItem.setText(app.openContainingFolderText.getText());
			pasteItem.setText(app.pasteText.getText());
			if (!PlatformInfo.isLinux)
				openItem.setText(app.openText.getText());
			editItem.setText(app.editText.getText());
			editDescriptionItem.setText(app.editDescriptionText.getText());
			sortMenu.setText(app.sortByText.getText());

			checkAllItem.setText(app.checkAllText.getText());
			// In queue mode the same item carries the remove-all text.
			uncheckAllItem.setText(app.controller.isQueueMode() ? app.removeAllText.getText() : app.uncheckAllText.getText());

			// list and commands are parallel arrays: list[i] labels commands[i], with an empty
			// label for the hidden SortByNone item.
			final String[] list =
				new String[] { "", app.sortByNameText.getText(), app.sortBySizeText.getText(), app.sortByTypeText.getText(),
					app.sortByModifiedText.getText(), app.sortByDimensionsText.getText() };
			final ListViewCommand[] commands =
				new ListViewCommand[] { ListViewCommand.SortByNone, ListViewCommand.SortByName, ListViewCommand.SortBySize,
					ListViewCommand.SortByType, ListViewCommand.SortByModified, ListViewCommand.SortByDimensions };
			int i = 0;

			// Submenu items are matched by action command, so columns skipped in createSortGroup
			// simply find no item.
			for (MenuElement e : sortMenu.getPopupMenu().getSubElements())
			{
				JMenuItem item = (JMenuItem)e;
				for (i = 0; i < commands.length; i++)
				{
					if (commands[i].toString().equals(item.getActionCommand()))
						item.setText(list[i]);
				}
			}
		}
	}

	/**
	 * Overrides JPopupMenu#show. 
	 */
	@Override
	public final void show(Component component, int x, int y)
	{
		// The selection is captured before updateVisibility, which decides every item's state from
		// it.
		selectedItems = delegate.getSelectedItems();
		delegate.getView().getSelectedIndices();

		if (selectedItems.size() > 0)
		{
			// The index comes from the click point, not the selection, so right-clicking one of
			// several selected items makes that item the target of Open Containing Folder.
			selectedIndex  = delegate.getView().locationToIndex(new Point(x, y));
			selectedImage = delegate.getView().getItemAt(selectedIndex);
		}

		updateVisibility();
		super.show(component, x, y);
	}

	/**
	 * Controls the visibility of the items before showing.
	 */
	private void updateVisibility()
	{
		ListViewContextMenu menu = this;

		final boolean hasSelection = selectedItems.size() > 0;

		for (Component component : (ArrayList<Component>)menu.selectionItems)
		{
			Component candidate;
			(candidate = component).setVisible(hasSelection);
		}

		for (Component component : (ArrayList<Component>)menu.globalItems)
		{
			// Global add items show only in queue mode with nothing selected; in any other mode
			// they stay hidden.
			if (menu.app.controller.isQueueMode())
				component.setVisible(!hasSelection);
			else
				component.setVisible(false);
		}

		for (Component component : (ArrayList<Component>)menu.nonSelectionItems)
		{
			Component candidate;
			(candidate = component).setVisible(!hasSelection);
		}
		
		if (menu.app.controller.hasFolderPane() && menu.delegate.isThumbnailView())
			menu.openFolderItem.setVisible(hasSelection);
		else
			menu.openFolderItem.setVisible(false);
						
		// Paste appears only with no selection in thumbnail view, and is enabled below only when
		// the system clipboard offers imageFlavor data.
		menu.pasteItem.setVisible(!hasSelection && menu.delegate.isThumbnailView());
		
		if (menu.pasteItem.isVisible())
		{
			// Control the availability of the "Paste" item.
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			Transferable contents = clipboard.getContents(null);
			menu.pasteItem.setEnabled(contents != null && contents.isDataFlavorSupported(DataFlavor.imageFlavor));
		}

		if (hasSelection)
		{
			// The edit items need an image item; without one both are hidden whatever the editor
			// settings say.
			if (selectedImage.getImageItem() != null)
			{
				menu.editItem.setVisible(menu.app.imageEditorEnabled.getValue());
				menu.editItem.setEnabled(selectedImage.isEditable());

				menu.editDescriptionItem.setVisible(menu.app.descriptionEditorEnabled.getValue());
			}
			else
			{
				menu.editItem.setVisible(false);
				menu.editDescriptionItem.setVisible(false);
			}

			if (!menu.app.controller.isQueueMode())
			{
				// i stops at the first selected item in the Default state. If one exists the item
				// reads Check, and if the loop runs to the end no item is Default, so it reads
				// Uncheck; states [non-Default, Default] stop at i = 1 < 2, giving Check.
				int i;
				boolean hasFlagged = false;

				for (i = 0; i < selectedItems.size(); i++)
				{
					if (((ImageEvent)selectedItems.get(i)).canCheck())
						hasFlagged = true;
					if (((ImageEvent)selectedItems.get(i)).getState() == com.lannefen.uploader.ItemState.Default)
						break;
				}

				// This loop finishes the canCheck scan that the first loop may have cut short at a
				// Default item; checkItem is enabled if any selected item can be checked.
				for (int k = 0; k < selectedItems.size() && !hasFlagged; k++)
				{
					if (((ImageEvent)selectedItems.get(k)).canCheck())
						hasFlagged = true;
				}

				menu.checkItem.setEnabled(hasFlagged);
				menu.checkItem.setText(i < selectedItems.size() ? menu.app.checkText.getText() : menu.app.uncheckText.getText());
			}
			else
			{
				// In queue mode the check item takes the remove text.
				menu.checkItem.setText(menu.app.removeText.getText());
			}
		}
		else if (menu.delegate.isTableView())
		{
			// Table view: the owner's model is read as a FolderListModel. With active 3 and
			// flagged 5 both Check All and Uncheck All show; with active 0 only Check All shows,
			// and with active 5 and flagged 5 only Uncheck All.
			FolderListModel folderModel =
						(FolderListModel)menu.delegate.getOwner().getItemModel();
			final int active = folderModel.countActive();
			final int flagged = folderModel.countFlagged();
			
			menu.checkSeparator.setVisible(true);
			menu.checkAllItem.setVisible(active < flagged);
			menu.uncheckAllItem.setVisible(active > 0);
		}
		else
		{
			// With view options hidden, the separator, sort submenu and uncheck-all item are
			// hidden. Otherwise uncheck-all shows only when the rendering model has rows, and its
			// separator follows it.
			final boolean hideView = menu.app.controller.getMainPane().isViewOptionsHidden();
			
			if(hideView)
			{
				menu.viewSeparator.setVisible(false);
				menu.sortMenu.setVisible(false);
			}

			menu.uncheckAllItem.setVisible(!hideView && menu.delegate.getView().getRenderingModel().getRowCount() > 0);
			menu.checkSeparator.setVisible(menu.uncheckAllItem.isVisible());
			menu.checkAllItem.setVisible(false);
		}

		((JMenuItem)viewItems.get(delegate.getView().getViewMode())).setSelected(true);
		// Each show reselects the radio items from the view's current mode and sort column; an
		// unsorted view maps to SortByNone, so the hidden item is chosen and no visible sort item
		// is checked.
		String commandName = ListViewCommand.fromSortColumn(delegate.getView().getSortColumn()).toString();

		for (Component component : sortMenu.getPopupMenu().getComponents())
		{
			JMenuItem item = (JMenuItem)component;

			if (commandName.equals(item.getActionCommand()))
				item.setSelected(true);
		}
	}
}
