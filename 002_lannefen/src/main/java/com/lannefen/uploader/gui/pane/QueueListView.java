/*
 * Upload-queue pane showing an UploadQueue in a list view. insertItems hands new items to an
 * AddItemsTask on the context executor, starting the progress panel for large or unlabelled
 * batches; addDroppedItems and removeItems take items out of the queue, with or without a count
 * notification. As a CountListener it refreshes the view on the Swing event thread.
 */
package com.lannefen.uploader.gui.pane;

import com.lannefen.uploader.FolderItem;
import com.lannefen.uploader.ImageEvent;
import com.lannefen.uploader.ItemState;
import com.lannefen.uploader.UploadTracker;
import com.lannefen.uploader.watermark.UploaderContext;
import com.lannefen.uploader.events.CountListener;
import com.lannefen.uploader.filebrowser.ViewMode;
import com.lannefen.uploader.gui.dialog.UploadProgressPanel;
import com.lannefen.uploader.gui.listviews.ListViewApi;

import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

public final class QueueListView extends AbstractListPane implements CountListener {
    private static final long serialVersionUID = 1L;
    UploadQueue queue;
    private ListSelectionListener selectionListener = new SelectionDebouncer(this);
    final UploadProgressPanel dragHandler;

    public QueueListView(UploaderContext uploadercontext, ListViewApi listviewapi, UploadQueue uploadqueue) {
        super(uploadercontext, listviewapi, uploadqueue);
        this.setTransferHandler(listviewapi.getComponent().getTransferHandler());
        listviewapi.addListSelectionListener(this.selectionListener);
        this.dragHandler = new UploadProgressPanel(uploadercontext);
    }

    @Override
    public final boolean isFolderPane() {
        return false;
    }

    public final UploadQueue getQueueModel() {
        return this.queue;
    }

    public final void insertItems(int i, List list) {
        // small batches whose items all have a label are added without the progress dialog
        boolean flag = true;
        // With 30 labelled items the loop reaches j = 30 and flag becomes false; if item 5 lacks a
        // label it breaks at j = 5 and flag stays true; 51 or more items always keep flag true.
        if (list.size() <= 50) {
            int j;
            for (j = 0; j < list.size(); j++) {
                ImageEvent imageevent = (ImageEvent)list.get(j);
                if (imageevent.getLabel() == null) {
                    break;
                }
            }

            flag = j != list.size();
        }
        // The progress panel is started with the same tracker the task fills during reservation.
        UploadTracker uploadtracker1 = new UploadTracker(this.queue, this.context);
        if (flag) {
            this.dragHandler.start(uploadtracker1);
        }
        // The items shown now are captured so AddItemsTask.onDone can put them back after it
        // clears the view.
        List list1 = this.view.getItems();
        (new AddItemsTask(this, i, list, uploadtracker1, list1)).execute(this.context.executor);
    }

    public final void addDroppedItems(List list) {
        List list1 = this.view.getItems();
        ArrayList arraylist = new ArrayList();
        ImageEvent imageevent;
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            imageevent = (ImageEvent)iterator.next();
            ImageEvent imageevent1;
            // A folder removes every queued item at its path or beneath it; adding the separator
            // keeps "/a/b" from matching "/a/bc".
            if (imageevent instanceof FolderItem) {
                String s = ((FolderItem)imageevent).getFile().getAbsolutePath();
                String prefix = s.endsWith(File.separator) ? s : s + File.separator;
                int j = 0;
                do {
                    if (j >= this.queue.size()) {
                        break;
                    }
                    imageevent1 = this.queue.getItem(j);
                    String p = imageevent1.getFile().getAbsolutePath();
                    // Items in the Uploading state are skipped here, whether matched through a
                    // folder or passed in directly.
                    if (imageevent1.getState() != ItemState.Uploading && (p.equals(s) || p.startsWith(prefix))) {
                        arraylist.add(imageevent1);
                    }
                    j++;
                } while (true);
            }
            else if (imageevent.getState() != ItemState.Uploading) {
                arraylist.add(imageevent);
            }
        }
        // One count notification covers the whole batch, then the view's item list from before the
        // removal is restored.
        this.queue.removeItemsNotifying(arraylist, true);
        this.view.setItems(list1);
        this.validate();
        this.repaint();
    }

    protected final void removeItems(List list) {
        // Unlike addDroppedItems, count listeners get no notification here.
        this.queue.removeItemsNotifying(list, false);
        this.view.getSelection().getModel().refresh();
    }

    @Override
    public final void setViewMode(ViewMode viewmode) {
        // The listener is taken off the current view and put on this.view after super runs, so it
        // ends up on whatever view super leaves in place.
        this.view.removeListSelectionListener(this.selectionListener);
        super.setViewMode(viewmode);
        this.view.addListSelectionListener(this.selectionListener);
    }

    @Override
    protected final boolean isDragging() {
        return false;
    }

    /**
     * The count argument is unused; RefreshViewTask runs at once on the event thread and is
     * otherwise queued there with invokeLater.
     */
    public final void onCountChanged(int i) {
        Runnable runnable = new RefreshViewTask(this);
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        }
        else {
            SwingUtilities.invokeLater(runnable);
        }
    }

    public final SplitUploadPanel getSplitPanel() {
        return (SplitUploadPanel) super.getParent();
    }

    @Override
    public final FileListModel getItemModel() {
        return this.queue;
    }

    @Override
    protected final void setItemModel(FileListModel filelistmodel) {
        this.queue = (UploadQueue)filelistmodel;
    }

    @Override
    public final Container getParent() {
        // The cast throws ClassCastException if the parent is not a SplitUploadPanel; a null
        // parent comes back as null.
        return (SplitUploadPanel) super.getParent();
    }
}
