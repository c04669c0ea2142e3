/*
 * Builds the file list's popup menu from three visibility groups: selectionItems for a selection,
 * emptyAreaItems for an empty-area click in one-pane layout, and allViewItems for view mode,
 * sorting and check commands. Open-containing-folder and paste are handled separately. The
 * constructor builds the items, then applies fonts and texts. show captures the selection and the
 * hovered item, recomputes visibility and radio states, then displays the menu. Clicks go to
 * ContextMenuActionListener or EditActionListener, which read context, viewDelegate, hoveredItem
 * and itemHelper straight from this menu.
 */
package com.lannefen.uploader.gui.listviews;

import com.lannefen.uploader.FileItem;
import com.lannefen.uploader.FileState;
import com.lannefen.uploader.gui.ContextMenuHost;
import com.lannefen.uploader.gui.filelist.FolderFileList;
import com.lannefen.uploader.util.Browser;
import com.lannefen.uploader.filebrowser.ClipboardImageReader;
import com.lannefen.uploader.util.FileColumn;
import com.lannefen.uploader.util.ViewMode;
import com.lannefen.uploader.view.ColumnSetting;
import com.lannefen.uploader.view.UploaderContext;

import java.awt.Component;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.MenuElement;

public final class ListViewContextMenu extends JPopupMenu implements ContextMenuHost {
    final UploaderContext context;
    final ViewDelegate viewDelegate;

    /**
     * updateVisibility toggles each of these lists as a whole. Open-containing-folder and paste
     * belong to none of them.
     */
    private final ArrayList selectionItems = new ArrayList();
    private final ArrayList allViewItems = new ArrayList();
    private final ArrayList emptyAreaItems = new ArrayList();

    private JPopupMenu.Separator sortSeparator;
    private JMenu sortMenu;
    private JMenuItem openItem;
    private JMenuItem addFilesItem;
    private JMenuItem pasteItem;
    private JMenuItem openContainingFolderItem;
    private JMenuItem addFoldersItem;
    private JMenuItem editItem;
    private JMenuItem editDescriptionItem;
    private JMenuItem checkItem;

    private JPopupMenu.Separator checkSeparator;
    private JMenuItem checkAllItem;
    private JMenuItem uncheckAllItem;

    /**
     * EnumMap iterates in ViewMode declaration order, so the radio items are grouped and added in
     * that order.
     */
    private EnumMap viewModeItems = new EnumMap(ViewMode.class);

    /**
     * show sets this every time it runs, and updateVisibility reads it.
     */
    private List selectedItems;

    /**
     * These are only refreshed when show finds a selection; otherwise they keep their previous
     * values.
     */
    FileItem hoveredItem;
    int hoveredIndex;

    ClipboardImageReader itemHelper = null;

    private final ActionListener contextListener = new ContextMenuActionListener(this);
    private final ActionListener itemListener = new EditActionListener(this);

    public ListViewContextMenu(UploaderContext uploaderContext, ViewDelegate delegate) {
        context = uploaderContext;
        context.propertyListeners.addListener(this);

        viewDelegate = delegate;

        itemHelper = new ClipboardImageReader(context);

        // The items must exist before fonts and texts can be applied. Passing 1 sets the only bit
        // updateTexts acts on.
        buildItems();
        updateFonts();
        updateTexts(1);
    }

    private final void buildItems() {
        // add returns the component it was given, so each item is placed in the menu and recorded
        // in its group in one step.
        emptyAreaItems.add(add(addFilesItem = createMenuItem(ListViewCommand.AddFiles.toString(), false, contextListener)));

        emptyAreaItems.add(add(addFoldersItem = createMenuItem(ListViewCommand.AddFolders.toString(), false, contextListener)));

        emptyAreaItems.add(add(new JPopupMenu.Separator()));

        ButtonGroup viewModeGroup = new ButtonGroup();
        viewModeItems.put(ViewMode.Thumbnails, createMenuItem(ListViewCommand.ViewThumbnails.toString(), true, contextListener));
        viewModeItems.put(ViewMode.Tiles, createMenuItem(ListViewCommand.ViewTiles.toString(), true, contextListener));
        viewModeItems.put(ViewMode.List, createMenuItem(ListViewCommand.ViewList.toString(), true, contextListener));
        viewModeItems.put(ViewMode.Details, createMenuItem(ListViewCommand.ViewDetails.toString(), true, contextListener));

        for (Iterator i = viewModeItems.values().iterator(); i.hasNext();) {
            JMenuItem item = (JMenuItem)i.next();

            viewModeGroup.add(item);
            allViewItems.add(item);
        }

        // The radio items join the menu in the group's order.
        addGroupElements(viewModeGroup, this);

        sortSeparator = new JPopupMenu.Separator();
        allViewItems.add(add(sortSeparator));
        allViewItems.add(add(sortMenu = new JMenu()));

        // The sort items are only grouped here. addGroupElements is what places them in the
        // submenu.
        ButtonGroup sortOrderGroup = buildSortMenu();

        addGroupElements(sortOrderGroup, sortMenu.getPopupMenu());

        allViewItems.add(add(checkSeparator = new JPopupMenu.Separator()));
        allViewItems.add(add(checkAllItem = createMenuItem(ListViewCommand.CheckAll.toString(), false, contextListener)));
        allViewItems.add(add(uncheckAllItem = createMenuItem(ListViewCommand.UncheckAll.toString(), false, contextListener)));

        // When opening is disabled, no Open item is created and openItem stays null. updateTexts
        // checks the same flag before touching it.
        if (!Browser.openDisabled) {
            selectionItems.add(add(openItem = createMenuItem(ListViewCommand.Open.toString(), false, itemListener)));
        }

        selectionItems.add(editItem = add(createMenuItem(ListViewCommand.Edit.toString(), false, itemListener)));

        selectionItems.add(editDescriptionItem = add(createMenuItem(ListViewCommand.EditDescription.toString(), false, itemListener)));

        selectionItems.add(add(checkItem = createMenuItem(ListViewCommand.Check.toString(), false, itemListener)));

        // These two items stay outside every group, and updateVisibility decides their visibility
        // on its own.
        add(openContainingFolderItem = createMenuItem(ListViewCommand.OpenContainingFolder.toString(), false, contextListener));

        add(pasteItem = createMenuItem(ListViewCommand.Paste.toString(), false, contextListener));
    }

    private ButtonGroup buildSortMenu() {
        ButtonGroup sortOrderGroup = new ButtonGroup();
        JMenuItem emptyItem;

        // Hidden item that stays selected while no sort order applies
        sortOrderGroup.add(emptyItem = createMenuItem(ListViewCommand.SortByNone.toString(), true, null));
        	emptyItem.getModel().setSelected(true);
        	emptyItem.setVisible(false);

        // Each command's modelIndex picks a FileColumn ordinal. A sort item is created only when
        // that column's setting has non-empty text, so a column without text cannot be chosen from
        // the menu.
        for (ListViewCommand sortCommand: new ListViewCommand[] {
                ListViewCommand.SortByName, ListViewCommand.SortBySize, ListViewCommand.SortByType,
                ListViewCommand.SortByModified, ListViewCommand.SortByDimensions}) {
            ColumnSetting columnSetting =
                (ColumnSetting)context.columnSettings.get(FileColumn.values()[sortCommand.modelIndex]);

            if (columnSetting.getText().length() > 0) {
                JMenuItem menuItem = createMenuItem(sortCommand.toString(), true, contextListener);
                // Recording the item in allViewItems makes it hide together with the other view
                // items when there is a selection.
                allViewItems.add(menuItem);
                sortOrderGroup.add(menuItem);
            }
        }

        return sortOrderGroup;
    }

    /**
     * The caption becomes both the component name and the action command. The command string is
     * what the listeners map back to a ListViewCommand.
     */
    private static JMenuItem createMenuItem(String caption, boolean radioButton, ActionListener actionListener) {
        JMenuItem item = radioButton ? new JRadioButtonMenuItem() : new JMenuItem();
        item.setName(caption);
        item.setActionCommand(caption);
        item.addActionListener(actionListener);
        return item;
    }

    /**
     * Adds the group's buttons in the order they joined it, and hides any button whose action
     * command is the empty string.
     */
    private static void addGroupElements(ButtonGroup sortOrderGroup, JPopupMenu popupMenu) {
        for (Enumeration elements = sortOrderGroup.getElements(); elements.hasMoreElements();) {
            JMenuItem button = (JMenuItem)elements.nextElement();
            popupMenu.add(button);

            if (button.getActionCommand().equals("")) {
            	button.setVisible(false);
            }
        }
    }

    /**
     * Only items that are visible at this moment receive the menu font; hidden ones keep their
     * current font.
     */
    private void updateFonts() {
        for (Iterator i = this.emptyAreaItems.iterator(); i.hasNext();)
        {
            Component item = (Component)i.next();

            if (item != null && item.isVisible()) {
            	item.setFont(context.getMenuFont());
            }
        }

        for (Iterator i = this.allViewItems.iterator(); i.hasNext();) {
            Component item = (Component)i.next();

            if (item != null && item.isVisible()) {
            	item.setFont(context.getMenuFont());
            }
        }

        for (Iterator i = this.selectionItems.iterator(); i.hasNext();) {
            Component item = (Component)i.next();

            if (item != null && item.isVisible()) {
            	item.setFont(context.getMenuFont());
            }
        }

        if (openContainingFolderItem.isVisible()) {
        	openContainingFolderItem.setFont(context.getMenuFont());
        }

        if (pasteItem.isVisible()) {
        	pasteItem.setFont(context.getMenuFont());
        }
    }

    /**
     * Only bit 1 of properties is checked; any other bits are ignored.
     */
    public final void updateTexts(int properties) {
        if ((properties & 1) != 0) {
            ((JMenuItem)viewModeItems.get(ViewMode.Thumbnails)).setText(context.menuViewThumbnailsText.getText());
            ((JMenuItem)viewModeItems.get(ViewMode.Tiles)).setText(context.menuViewTilesText.getText());
            ((JMenuItem)viewModeItems.get(ViewMode.List)).setText(context.menuViewListText.getText());
            ((JMenuItem)viewModeItems.get(ViewMode.Details)).setText(context.menuViewDetailsText.getText());

            addFilesItem.setText(context.menuAddFilesText.getText());
            addFoldersItem.setText(context.menuAddFoldersText.getText());
            openContainingFolderItem.setText(context.menuOpenContainingFolderText.getText());
            pasteItem.setText(context.menuPasteText.getText());

            if (!Browser.openDisabled) {
            	openItem.setText(context.menuOpenText.getText());
            }
            editItem.setText(context.menuEditText.getText());
            editDescriptionItem.setText(context.menuEditDescriptionText.getText());

            sortMenu.setText(context.menuArrangeByText.getText());
            checkAllItem.setText(context.menuCheckAllText.getText());
            // In one-pane layout this item reads as remove-all, matching the listener, which
            // removes every file outside flat view.
            uncheckAllItem.setText((context.controller.isOnePaneLayout()) ? context.menuRemoveAllText.getText() : context.menuUncheckAllText.getText());

            // The two arrays are parallel, so the text at position i belongs to the command at
            // position i. A SortBySize item maps to index 2 and receives the sort-by-size text.
            String[] sortMenuTexts = new String[] { "", context.menuSortByNameText.getText(), context.menuSortBySizeText.getText(),
                context.menuSortByTypeText.getText(), context.menuSortByModifiedText.getText(), context.menuSortByDimensionsText.getText() };
            List sortMenuCommands = Arrays.asList(new String[] { ListViewCommand.SortByNone.toString(), ListViewCommand.SortByName.toString(),
                ListViewCommand.SortBySize.toString(), ListViewCommand.SortByType.toString(), ListViewCommand.SortByModified.toString(),
                ListViewCommand.SortByDimensions.toString() });

            // The hidden SortByNone item is among these elements and gets the empty text. Every
            // submenu item must carry one of the six commands listed above for indexOf to find it.
            MenuElement[] elements = sortMenu.getPopupMenu().getSubElements();

            for (int j = 0, n = elements.length; j < n; j++) {
                JMenuItem menuItem = (JMenuItem)elements[j];
                menuItem.setText(sortMenuTexts[sortMenuCommands.indexOf(menuItem.getActionCommand())]);
            }
        }
    }

    @Override
    public final void show(Component invoker, int x, int y) {
        selectedItems = viewDelegate.getSelectedItems();
        viewDelegate.getListView().getSelectedIndices();

        if (selectedItems.size() > 0) {
            // The click point is mapped to a list index, and that index is used to fetch the item
            // the menu acts on.
            hoveredIndex = viewDelegate.getListView().locationToIndex(new Point(x, y));
            hoveredItem = viewDelegate.getListView().getItemAt(hoveredIndex);
        }

        updateVisibility();
        super.show(invoker, x, y);
    }

    private void updateVisibility() {
        boolean thereAreSelectedItems = selectedItems.size() > 0;

        // Item commands such as Open, Edit and Check are visible exactly when something is
        // selected.
        for (Iterator i = selectionItems.iterator(); i.hasNext();) {
            Component item = (Component)i.next();
            item.setVisible(thereAreSelectedItems);
        }

        // Empty-area items are never shown in the two-pane layout.
        for (Iterator i = emptyAreaItems.iterator(); i.hasNext();) {
            Component item = (Component)i.next();

            if (context.controller.isOnePaneLayout()) {
                item.setVisible(!thereAreSelectedItems);
            } else {
                item.setVisible(false);
            }
        }

        // This loop also re-shows the sort submenu, separators and check items, so any hiding
        // further down is re-evaluated on every show.
        for (Iterator i = allViewItems.iterator(); i.hasNext();) {
            Component item = (Component)i.next();
            item.setVisible(!thereAreSelectedItems);
        }

        // Open-containing-folder needs the two-pane layout, a list layout and a selection.
        if (context.controller.isTwoPanesLayout() && viewDelegate.isListLayout()) {
        	openContainingFolderItem.setVisible(thereAreSelectedItems);
        } else {
        	openContainingFolderItem.setVisible(false);
        }

        // Paste is visible in a list layout with no selection, and is enabled only if the
        // clipboard offers an image flavour.
        pasteItem.setVisible(!thereAreSelectedItems && viewDelegate.isListLayout());

        if (pasteItem.isVisible()) {
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            Transferable contents = clipboard.getContents(null);
            pasteItem.setEnabled(contents != null &&
            		contents.isDataFlavorSupported(DataFlavor.imageFlavor));
        }

        if (thereAreSelectedItems) {
            // The edit commands appear only when the hovered item wraps an image file. Edit is
            // shown per the editor setting but is enabled only for loadable items.
            if (hoveredItem.getFileItem() != null) {
                editItem.setVisible(context.imageEditorEnabled.getValue());
                editItem.setEnabled(hoveredItem.isLoadable());
                editDescriptionItem.setVisible(context.descriptionEditorEnabled.getValue());
            } else {
                editItem.setVisible(false);
                editDescriptionItem.setVisible(false);
            }

            // i is declared outside the loop so its final value survives. It stays below the size
            // only if the loop broke at a Default item. For selected states [Pending, Default], i
            // is 1, so the item reads Check; if no item is Default, i equals the size and it reads
            // Uncheck.
            int i;
            if (!context.controller.isOnePaneLayout()) {
                boolean isSelectedItemsUploadable = false;
                for (i = 0; i < selectedItems.size(); i++)
                {
                    if (((FileItem)selectedItems.get(i)).isUploadable()) {
                    	isSelectedItemsUploadable = true;
                    }

                    if (((FileItem)selectedItems.get(i)).getState() == FileState.Default) {
                        break;
                    }
                }

                // This loop covers the items after the break point, so Check is enabled whenever
                // any selected item is uploadable.
                for (int k = 0; k < selectedItems.size() && !isSelectedItemsUploadable; k++) {
                    if (((FileItem)selectedItems.get(k)).isUploadable()) {
                        isSelectedItemsUploadable = true;
                    }
                }

                checkItem.setEnabled(isSelectedItemsUploadable);
                checkItem.setText(i < selectedItems.size() ? context.menuCheckText.getText() : context.menuUncheckText.getText());
            } else {
                checkItem.setText(context.menuRemoveText.getText());
            }
        } else {
            // With 10 selected and 4 active, 4 < 10 shows Check all and 4 > 0 shows Uncheck all.
            // With 0 active, only Check all remains.
            if (viewDelegate.isFlatView()) {
                FolderFileList flatFileList = (FolderFileList)viewDelegate.getDropHandler().getItems();
                int countActiveAndPending = flatFileList.countActive();
                int countSelected = flatFileList.countSelected();

                checkSeparator.setVisible(true);
                checkAllItem.setVisible(countActiveAndPending < countSelected);
                uncheckAllItem.setVisible(countActiveAndPending > 0);
            } else {
                boolean nestedFolderRestriction = context.controller.getMainPanel().isNestedFolderRestricted();

                // The nested-folder restriction hides the sort submenu and uncheck-all. The check
                // separator follows uncheck-all, and check-all is never offered outside flat view.
                if (nestedFolderRestriction) {
                    sortSeparator.setVisible(false);
                    sortMenu.setVisible(false);
                }

                uncheckAllItem.setVisible(!nestedFolderRestriction && viewDelegate.getListView().getItemModel().getRowCount() > 0);
                checkSeparator.setVisible(uncheckAllItem.isVisible());
                checkAllItem.setVisible(false);
            }
        }

        ((JMenuItem)viewModeItems.get(viewDelegate.getListView().getViewMode())).setSelected(true);

        // The radio items for the current view mode and sort order are selected, and their button
        // groups clear the others. If no sort item matches, for example because the column has no
        // text, the previous sort selection stays.
        String sortCommand = ListViewCommand.fromSortColumn(viewDelegate.getListView().getSortOrder()).toString();
        Component[] sortingItems = sortMenu.getPopupMenu().getComponents();

        for (int i = 0, n = sortingItems.length; i < n; i++) {
            JMenuItem sortingItem = (JMenuItem)sortingItems[i];
            if (sortCommand.equals(sortingItem.getActionCommand())) sortingItem.setSelected(true);
        }
    }
}
