/*
 * The row-and-item contract that the list and table models implement and that the sortable wrapper
 * reads, filters and reorders through.
 */
package com.lannefen.uploader.gui.listviews.model;

import com.lannefen.uploader.FileItem;

import java.util.List;

public interface ItemDataSource {
    public Object getValueAt(int rowIndex, int columnIndex);

    public int getSize();

    public FileItem getSelectedItem();

    public void insertItems(int index, List<FileItem> range);

    public int indexOf(FileItem item);

    public void refresh();

    public void moveItem(int from, int to);
}
