/*
 * Names each context-menu command; a constant's name doubles as its menu item's action command,
 * and fromActionCommand maps it back. Sort and view constants store the ordinal of their
 * FileColumn or ViewMode in modelIndex, and all others store -1.
 */
package com.lannefen.uploader.gui.listviews;

import com.lannefen.uploader.util.FileColumn;
import com.lannefen.uploader.util.ViewMode;

/**
 * Defines the list of possible commands in ListView's context menu.
 */
enum ListViewCommand
{
	Paste,
	OpenContainingFolder,
	AddFiles,
	AddFolders,
	Open, 
	Edit,
	EditDescription,
	Check,
	CheckAll,
	UncheckAll,
	SortByNone,
	SortByName(FileColumn.Name.ordinal()),
	SortBySize(FileColumn.Size.ordinal()),
	SortByType(FileColumn.Type.ordinal()),
	SortByModified(FileColumn.Modified.ordinal()),
	SortByDimensions(FileColumn.Dimensions.ordinal()),
	ViewThumbnails(ViewMode.Thumbnails.ordinal()),
	ViewTiles(ViewMode.Tiles.ordinal()),
	ViewList(ViewMode.List.ordinal()),
	ViewDetails(ViewMode.Details.ordinal());

	public final int modelIndex;

	public static ListViewCommand fromActionCommand(String actionCommand)
	{
		// Throws IllegalArgumentException when the string names no constant.
		return valueOf(ListViewCommand.class, actionCommand);
	}

	ListViewCommand()
	{
		this(-1);
	}

	ListViewCommand(int modelIndex)
	{
		this.modelIndex = modelIndex;
	}

	public static ListViewCommand fromSortColumn(FileColumn column)
	{
		// A null column, or one without a matching case, yields SortByNone, the hidden selection
		// in the sort menu.
		if (column != null) switch (column)
		{
			case Name : return ListViewCommand.SortByName;
			case Size : return ListViewCommand.SortBySize;
			case Modified : return ListViewCommand.SortByModified;
			case Type : return ListViewCommand.SortByType;
			case Dimensions : return ListViewCommand.SortByDimensions;
		}
		return ListViewCommand.SortByNone;
	}
}
