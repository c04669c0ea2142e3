/*
 * Orders two file items by the model's sort keys, primary key first, moving to the next key only
 * on a tie. A null item counts as smaller than any item before the key's direction applies, and
 * each key's column comparator gives the base order that the key may reverse.
 */
package com.lannefen.uploader.gui.listviews.model;

import com.lannefen.uploader.FileItem;

import java.util.Comparator;

public final class ColumnComparator
implements Comparator {
    private SortableItemModel model;

    public ColumnComparator(SortableItemModel model) {
        this.model = model;
    }

    /**
     * With no sort keys the loop never runs and every pair ties at 0; when both items are null,
     * the first key returns 0 at once.
     */
    public final int compareItems(FileItem item1, FileItem item2) {
        for (SortKey key : this.model.sortKeys) {
            if (item1 == null && item2 == null) {
                return 0;
            }
            int result;
            if (item1 == null) {
                result = -1;
            } else if (item2 == null) {
                result = 1;
            } else {
                // items with a file set sort after the others in either direction
                boolean item1HasFile = item1.getFile() != null;
                boolean item2HasFile = item2.getFile() != null;
                if (item1HasFile && !item2HasFile) {
                    // Example: ascending sets 1 and returns 1; descending sets -1, which the
                    // return negates to 1, so the item with a file stays after the other.
                    result = key.ascending ? 1 : -1;
                } else if (!item1HasFile && item2HasFile) {
                    result = key.ascending ? -1 : 1;
                } else {
                    result = SortableItemModel.comparators.get((Object)key.column).compare(item1, item2);
                }
            }
            if (result == 0) continue;
            return key.ascending ? result : -result;
        }
        return 0;
    }

    public final int compare(Object o1, Object o2) {
        return this.compareItems((FileItem)o1, (FileItem)o2);
    }
}
