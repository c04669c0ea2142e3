/*
 * Turns a context menu click into an action. The item's action command is mapped to a
 * ListViewCommand, and each case changes a view setting or the sort order, or changes the file
 * list through the main panel, drop handler or script API. The owner menu's package-visible fields
 * are read, so hoveredItem and the delegate state reflect what ListViewContextMenu.show captured
 * just before the menu opened.
 */
package com.lannefen.uploader.gui.listviews;

import com.lannefen.uploader.ImageFile;
import com.lannefen.uploader.gui.filelist.UploadPane;
import com.lannefen.uploader.gui.filelist.FolderPane;
import com.lannefen.uploader.util.FolderPath;
import com.lannefen.uploader.util.FileColumn;
import com.lannefen.uploader.util.ViewMode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

final class ContextMenuActionListener implements ActionListener {
    private ListViewContextMenu owner;

    ContextMenuActionListener(ListViewContextMenu contextMenu) {
        owner = contextMenu;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        ListViewCommand command = ListViewCommand.fromActionCommand(actionEvent.getActionCommand());

        switch (command) {
        case ViewThumbnails:
        case ViewTiles:
        case ViewList:
        case ViewDetails:
            if (owner.viewDelegate.isFlatView()) {
            	// modelIndex is used as an ordinal into ViewMode, so the command order and the
            	// enum order must line up. Flat and list views keep separate settings, and each
            	// one is re-applied by its own panel call.
            	owner.context.flatViewModeSetting.setValue(ViewMode.values()[command.modelIndex]);
            	owner.context.controller.getMainPanel().applyFlatViewMode();
            } else {
            	owner.context.listViewModeSetting.setValue(ViewMode.values()[command.modelIndex]);
            	owner.context.controller.getMainPanel().applyListViewMode();
            }

            break;

        case SortByName:
        case SortBySize:
        case SortByType:
        case SortByModified:
        case SortByDimensions:
        	// The same ordinal rule applies here, with modelIndex indexing FileColumn.
        	owner.viewDelegate.getListView().setSortOrder(FileColumn.values()[command.modelIndex]);
            break;

        case AddFiles:
            if (owner.viewDelegate.isListLayout()) {
            	owner.context.controller.getMainPanel().addFiles();
            }
            break;

        case AddFolders:
            if (owner.viewDelegate.isListLayout()) {
            	owner.context.controller.getMainPanel().addFolders();
            }
            break;

        case CheckAll:
        case UncheckAll:
            // In flat view the drop handler is refreshed with true only for CheckAll. Outside flat
            // view, both commands remove every file.
            if (owner.viewDelegate.isFlatView()) {
            	((FolderPane)owner.viewDelegate.getDropHandler()).refresh(actionEvent.getActionCommand() == ListViewCommand.CheckAll.toString());
            } else {
            	owner.context.controller.getScriptApi().RemoveAllFiles();
            }
            break;

        case OpenContainingFolder:
        	// show only updates hoveredItem when items are selected, and that is the only time
        	// this item is visible.
        	owner.context.controller.getMainPanel().openContainingFolder(new FolderPath(owner.hoveredItem.getFile()), owner.hoveredItem);
            break;

        case Paste:
            if (owner.viewDelegate.isListLayout()) {
                ImageFile imgFile = owner.itemHelper.readImageFromClipboard();
                // A null result means no image could be read from the clipboard, so nothing is
                // inserted.
                if (imgFile == null) {
                	return;
                }

                ArrayList newItem = new ArrayList();
                newItem.add(imgFile);
                ((UploadPane)owner.viewDelegate.getDropHandler()).addItemsAt(owner.viewDelegate.getDropHandler().getItems().getInsertionIndex(), newItem);
            }
            break;

        default:
            throw new RuntimeException("Internal error. Unexpected context menu command: " + actionEvent.getActionCommand());
        }
    }
}
