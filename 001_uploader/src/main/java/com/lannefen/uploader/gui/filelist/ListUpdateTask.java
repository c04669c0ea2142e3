/*
 * Adds a batch of files to an upload pane's queue as an asynchronous operation. onBackground
 * commits the view's sort, validates the batch and inserts what passes; onDone then refreshes the
 * view, stops the progress panel and restores the selection taken before the add.
 */
package com.lannefen.uploader.gui.filelist;

import com.lannefen.uploader.FileSelectionState;
import com.lannefen.uploader.threading.AsyncOperation;

import java.util.List;

final class ListUpdateTask extends AsyncOperation {
    private int index;

    private List list;

    private FileSelectionState selection;

    private List selectedItems;

    ListUpdateTask(UploadPane listPane, int index, List list, FileSelectionState selection, List selectedItems) {
        this.listPane = listPane;
        this.index = index;
        this.list = list;
        this.selection = selection;
        this.selectedItems = selectedItems;
    }

    @Override
    protected final void onBackground() {
        this.listPane.listView.getItemModel().commitSort();
        // processItems runs first because insertItems takes the files it returns; after a complete
        // cancel that list is empty, so nothing is inserted.
        this.listPane.model.insertItems(this.index, this.listPane.model.processItems(this.list, this.selection));
    }

    @Override
    protected final void onDone() {
        this.listPane.listView.refresh();
        this.listPane.progressPanel.stop();
        this.listPane.listView.setSelectedItems(this.selectedItems);
    }

    private UploadPane listPane;
}
