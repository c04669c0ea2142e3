package com.lannefen.uploader.gui.listviews.model;
import com.lannefen.uploader.util.SelectionModel;

import com.lannefen.uploader.filebrowser.FileColumn;

final class SortKey {

    FileColumn column;
    boolean ascending;

    SortKey(SortableItemModel owner, SelectionModel column, boolean ascending) {
        this.column = column;
        this.ascending = ascending;
    }
}
