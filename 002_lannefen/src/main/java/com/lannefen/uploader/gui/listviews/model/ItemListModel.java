/*
 * Adapts a FileListModel to a Swing list and to ItemSourceModel: row indexes map straight to
 * source items, and the column argument is ignored. Reordering goes to the source cast to
 * UploadQueue, and afterwards the whole range is reported as changed.
 */
package com.lannefen.uploader.gui.listviews.model;

import com.lannefen.uploader.ImageEvent;
import com.lannefen.uploader.gui.pane.FileListModel;
import com.lannefen.uploader.gui.pane.UploadQueue;

import java.util.List;

import javax.swing.AbstractListModel;

/**
 * Модель списка элементов
 */
public final class ItemListModel extends AbstractListModel implements ItemSourceModel {

    private static final long serialVersionUID = 1L;
    private FileListModel source;

    public ItemListModel(FileListModel source) {
        this.source = source;
    }

    public final int getSize() {
        return source.size();
    }

    private ImageEvent itemAt(int index) {
        return source.getItem(index);
    }

    public final Object getValueAt(int row, int column) {
        return itemAt(row);
    }

    public final ImageEvent getSelectedItem() {
        return source.getWidestItem();
    }

    public final void insertItems(int index, List items) {
        if (items.size() == 0) return;

        // Scans back from the slot before index for the nearest item that is not being moved, so
        // the insertion point survives their removal. Source A,B,C,D moving [B] to index 3: the
        // scan finds C, removal leaves A,C,D, index becomes 1+1=2, and the result is A,C,B,D.
        ImageEvent nearestItem;
        do nearestItem = --index < 0 ? null : itemAt(index);
        while (index >= 0 && items.contains(nearestItem));

        ((UploadQueue)source).removeItems(items);
        index = indexOf(nearestItem)+1;
        ((UploadQueue)source).insertItems(index, items);
        fireContentsChanged(this, 0, Math.max(0, source.size()-1));
    }

    public final int indexOf(ImageEvent item) {
        return source.indexOf(item);
    }

    public final void refresh() {
        fireContentsChanged(this, 0, Math.max(0, source.size()-1));
    }

    public final void moveItems(int srcIndex1, int srcIndex2) {
        source.swapItems(srcIndex1, srcIndex2);
    }

    public final Object getElementAt(int row) {
        return itemAt(row);
    }

}
