/*
 * Presents a file list as a Swing table whose columns are the configured columns that have a
 * non-empty label, kept in EnumMap key order. Column positions translate to column types through
 * visibleColumns. For Name and Info a cell holds the item itself, and for the other columns it
 * holds a text value. Reorders go to the underlying queue and then refresh the whole table, so the
 * sortable wrapper sees a data-changed event.
 */
package com.lannefen.uploader.gui.listviews.model;

import com.lannefen.uploader.FileItem;
import com.lannefen.uploader.gui.filelist.FileListModel;
import com.lannefen.uploader.gui.filelist.FileQueue;
import com.lannefen.uploader.util.FileColumn;
import com.lannefen.uploader.view.ColumnSetting;

import java.util.EnumMap;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public final class ItemTableModel
extends AbstractTableModel
implements ItemDataSource {
    private static final long serialVersionUID = 1;
    private FileListModel items;
    /**
     * Column type at each visible position, fixed in the constructor; later changes to the
     * settings do not alter it.
     */
    private FileColumn[] visibleColumns;

    public ItemTableModel(FileListModel list) {
        this.items = list;
        this.initColumns();
    }

    /**
     * Makes two passes over the settings: it counts the non-empty labels, then fills the array in
     * key order. Example: if only Name and Size have labels, the array holds those two and
     * getColumnCount is 2. An empty Name label stops construction with an exception.
     */
    private void initColumns() {
        EnumMap<FileColumn, ColumnSetting> settings = this.items.getConfig().columnSettings;
        if (settings.get((Object)FileColumn.Name).getValue().length() <= 0) {
            throw new RuntimeException("Internal error. Table \"FileName\" column should be always enabled.");
        }
        int n = 0;
        for (ColumnSetting setting : settings.values()) {
            if (setting.getValue().length() <= 0) continue;
            ++n;
        }
        this.visibleColumns = new FileColumn[n];
        n = 0;
        for (FileColumn key : settings.keySet()) {
            if (settings.get((Object)key).getValue().length() <= 0) continue;
            this.visibleColumns[n++] = key;
        }
    }

    public final FileColumn getColumnType(int index) {
        return this.visibleColumns[index];
    }

    /**
     * Returns -1 when the column type is hidden.
     */
    public final int getColumnIndex(FileColumn type) {
        for (int i = 0; i < this.visibleColumns.length; ++i) {
            if (this.visibleColumns[i] != type) continue;
            return i;
        }
        return -1;
    }

    /**
     * Reporting FileItem for that index lets a renderer draw the item itself; every other index
     * reports String.
     */
    public final Class<?> getColumnClass(int columnIndex) {
        if (columnIndex == FileColumn.Name.ordinal()) {
            return FileItem.class;
        }
        return String.class;
    }

    /**
     * The header text is the column's configured label. An index past the visible columns raises
     * ArrayIndexOutOfBoundsException, a subclass of the caught type, so it yields an empty name.
     */
    public final String getColumnName(int column) {
        try {
            return ((ColumnSetting)this.items.getConfig().columnSettings.get((Object)this.visibleColumns[column])).getValue();
        }
        catch (IndexOutOfBoundsException e) {
            return "";
        }
    }

    public final int getColumnCount() {
        return this.visibleColumns.length;
    }

    public final int getRowCount() {
        return this.items.size();
    }

    public final Object getValueAt(int rowIndex, int columnIndex) {
        Object result = null;
        FileItem item = this.items.getItem(rowIndex);
        // Name and Info both hand back the FileItem so a renderer can draw it; the other columns
        // return text the item already prepares.
        switch (this.visibleColumns[columnIndex]) {
            case Name: {
                result = item;
                break;
            }
            case Info: {
                result = item;
                break;
            }
            case Size: {
                result = item.getSizeLabel();
                break;
            }
            case Type: {
                result = item.getTypeName();
                break;
            }
            case Modified: {
                result = item.getDateText();
                break;
            }
            case Dimensions: {
                result = item.getDescription();
                break;
            }
            // Reached only for a column type this switch does not list.
            default: {
                throw new IndexOutOfBoundsException("Column index is out of bounds");
            }
        }
        return result;
    }

    public final int getSize() {
        return this.getRowCount();
    }

    public final FileItem getSelectedItem() {
        return this.items.getWidestItem();
    }

    /**
     * Uses the same anchoring move as the list model: the range lands after the nearest item
     * before index that is not itself being moved.
     */
    public final void insertItems(int index, List<FileItem> range) {
        if (range.size() == 0) {
            return;
        }
        // nearest preceding item that is not moved, or null at the start
        FileItem after = null;
        while (--index >= 0) {
            after = this.items.getItem(index);
            if (!range.contains(after)) break;
            after = null;
        }
        ((FileQueue)this.items).removeItems(range);
        int pos = this.indexOf(after) + 1;
        ((FileQueue)this.items).insertRange(pos, range);
        this.fireTableDataChanged();
    }

    public final int indexOf(FileItem item) {
        return this.items.indexOf(item);
    }

    public final void refresh() {
        this.fireTableDataChanged();
    }

    public final void moveItem(int from, int to) {
        this.items.swapItems(from, to);
    }
}
