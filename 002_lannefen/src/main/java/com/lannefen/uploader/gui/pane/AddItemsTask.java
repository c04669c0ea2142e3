/*
 * Adds items to the queue as an async operation: the background step refreshes the selection,
 * reserves the items through the tracker and inserts the accepted ones at the index; the done step
 * clears the view, stops the progress panel and restores the item list captured before the add.
 */
package com.lannefen.uploader.gui.pane;

import com.lannefen.uploader.UploadTracker;
import com.lannefen.uploader.threading.AsyncOperation;

import java.util.ArrayList;
import java.util.List;

final class AddItemsTask extends AsyncOperation {
    private QueueListView view;
    private int index;
    private List items;
    private UploadTracker context;
    private List selected;

    AddItemsTask(QueueListView listView, int i, List list, UploadTracker uploadtracker, List list1) {
        super();
        this.view = listView;
        this.index = i;
        this.items = list;
        this.context = uploadtracker;
        this.selected = list1;
    }

    @Override
    protected final void onBackground() {
        this.view.view.getSelection().refreshSelection();
        ArrayList arraylist = view.queue.processItems(this.items, this.context);
        // When the tracker was cancelled completely, processItems returns an empty list and
        // nothing is inserted.
        this.view.queue.insertQueued(this.index, arraylist);
    }

    @Override
    protected final void onDone() {
        this.view.view.clearItems();
        this.view.dragHandler.stop();
        this.view.view.setItems(this.selected);
    }
}
