package com.lannefen.uploader.gui.listviews.model;

import com.lannefen.uploader.util.SelectionModel;

final class SortKey {

    SelectionModel column;
    boolean ascending;

    SortKey(SortableItemModel owner, SelectionModel column, boolean ascending) {
        this.column = column;
        this.ascending = ascending;
    }
}
