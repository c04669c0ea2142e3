/*
 * Presents a file list as a Swing list model that the sortable wrapper reads through the shared
 * data source contract. Rows map one to one onto the underlying list. Each reorder is applied to
 * that list first, and listeners then hear that the whole range changed.
 */
package com.lannefen.uploader.gui.listviews.model;

import com.lannefen.uploader.FileItem;
import com.lannefen.uploader.gui.filelist.FileListModel;
import com.lannefen.uploader.gui.filelist.FileQueue;

import java.util.List;

import javax.swing.AbstractListModel;

public final class ItemListModel
extends AbstractListModel
implements ItemDataSource {
    private static final long serialVersionUID = 1;
    private FileListModel items;

    public ItemListModel(FileListModel list) {
        this.items = list;
    }

    public final int getSize() {
        return this.items.size();
    }

    private FileItem itemAt(int index) {
        return this.items.getItem(index);
    }

    public final Object getValueAt(int rowIndex, int columnIndex) {
        return this.itemAt(rowIndex);
    }

    public final FileItem getSelectedItem() {
        return this.items.getWidestItem();
    }

    /**
     * Moves a block of items so it lands right after the nearest unmoved item before index.
     * Example: [A,B,C,D] with range [B,D] and index 3 makes C the anchor; removal leaves [A,C], so
     * the range is inserted at position 2.
     */
    public final void insertItems(int index, List<FileItem> range) {
        if (range.size() == 0) {
            return;
        }
        // nearest preceding item that is not moved, or null at the start
        FileItem after = null;
        while (--index >= 0) {
            after = this.itemAt(index);
            if (!range.contains(after)) break;
            after = null;
        }
        ((FileQueue)this.items).removeItems(range);
        int pos = this.indexOf(after) + 1;
        ((FileQueue)this.items).insertRange(pos, range);
        this.fireContentsChanged(this, 0, Math.max(0, this.items.size() - 1));
    }

    public final int indexOf(FileItem item) {
        return this.items.indexOf(item);
    }

    public final void refresh() {
        this.fireContentsChanged(this, 0, Math.max(0, this.items.size() - 1));
    }

    public final void moveItem(int from, int to) {
        this.items.swapItems(from, to);
    }

    @Override
    public final Object getElementAt(int index) {
        return this.itemAt(index);
    }
}
