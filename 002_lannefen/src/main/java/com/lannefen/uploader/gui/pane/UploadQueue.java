/*
 * Holds the items queued for upload, with a running byte total and CountListeners that are told
 * the new item count. processItems reserves candidates through an UploadTracker and returns the
 * tracker's file list; insertQueued drops the items the quota refuses, inserts the rest at a
 * position and updates state, size, widest item and folder markers for each. The private
 * removeItem undoes that same bookkeeping.
 */
package com.lannefen.uploader.gui.pane;

import com.lannefen.uploader.ImageEvent;
import com.lannefen.uploader.ImageItem;
import com.lannefen.uploader.ItemState;
import com.lannefen.uploader.ListenerResult;
import com.lannefen.uploader.UploadTracker;
import com.lannefen.uploader.watermark.UploaderContext;
import com.lannefen.uploader.events.CountListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

public final class UploadQueue extends FileListModel {
    private ArrayList listeners = new ArrayList();
    private long totalSize = 0L;

    public UploadQueue(UploaderContext context) {
        super(context);
    }

    public final ArrayList processItems(List list, UploadTracker uploadtracker) {
        // Items already queued are removed from the caller's own list, so the caller also sees the
        // shorter list.
        list.removeAll(this.items);
        this.context.panes.getSelectionGuard().setSuspended(true);
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            ImageEvent imageevent = (ImageEvent)iterator.next();
            if (imageevent.reserve(uploadtracker)) {
                imageevent.setState(ItemState.Queued);
            }
            else if (uploadtracker.getStatus() != ListenerResult.Ok) {
                break;
            }
        }

        this.context.panes.getSelectionGuard().setSuspended(false);
        // Only CancelCompletely discards the batch: every listed item goes back to Default,
        // including those just set to Queued, and an empty list is returned.
        if (uploadtracker.getStatus() != ListenerResult.CancelCompletely) {
            return uploadtracker.getFiles();
        }
        for (Iterator iterator1 = list.iterator(); iterator1.hasNext(); ((ImageEvent)iterator1.next()).setState(ItemState.Default))
            ;
        return new ArrayList(0);
    }

    public final void insertQueued(int i, ArrayList arraylist) {
        arraylist.removeAll(this.items);
        this.context.quota.canAdd(this.items.size(), arraylist);
        boolean flag = true;
        int j = 0;
        // The first refusal turns flag false for all later checks; j stays put after a removal
        // because the next item shifts into slot j.
        while (j < arraylist.size()) {
            ImageEvent imageevent = (ImageEvent)arraylist.get(j);
            if (!this.context.quota.canAdd(imageevent.getSize().longValue(), flag)) {
                flag = false;
                imageevent.setState(ItemState.Default);
                arraylist.remove(j);
            }
            else {
                j++;
            }
        }
        // i must lie in 0..items.size(), or addAll throws IndexOutOfBoundsException.
        this.items.addAll(i, arraylist);
        ImageEvent imageevent;
        for (Iterator iterator = arraylist.iterator(); iterator.hasNext(); imageevent.setThumbnailType(((UploadQueue) this).getThumbnailType())) {
            // Each item must be an ImageItem or the cast throws ClassCastException; the thumbnail
            // type is applied after each loop body.
            imageevent = (ImageItem) iterator.next();
            imageevent.setState(ItemState.Queued);
            this.totalSize = this.totalSize + imageevent.getSize();
            this.updateWidestItem(imageevent);
            this.notifyFolderChanged(imageevent, true);
            imageevent.setView(this.pane.getListView());
            imageevent.refresh();
        }

        // Listeners are told once for the whole batch, even when the quota left it empty.
        this.notifyListeners();
        if (this.context.options.isAutoAdd()) {
            this.context.panes.getQueueView().addDroppedItems(arraylist);
        }
    }

    public final void removeItem(ImageEvent imageevent) {
        this.removeItem(imageevent, true);
    }

    /**
     * Each item is removed silently, and when flag is true a single notification follows for the
     * batch.
     */
    protected final void removeItemsNotifying(List list, boolean flag) {
        ImageEvent imageevent;
        for (Iterator iterator = list.iterator(); iterator.hasNext(); this.removeItem(imageevent, false)) {
            imageevent = (ImageEvent)iterator.next();
        }

        if (flag) {
            this.notifyListeners();
        }
    }

    /**
     * These raw list edits skip the byte total, state changes and notifications that removeItem
     * and insertQueued perform.
     */
    public final void removeItems(List list) {
        this.items.removeAll(list);
    }

    public final void insertItems(int i, List list) {
        this.items.addAll(i, list);
    }

    public final long getTotalSize() {
        return this.totalSize;
    }

    public final void addListener(CountListener listener) {
        this.listeners.add(listener);
    }

    public final void removeListener(CountListener listener) {
        this.listeners.remove(listener);
    }

    public final List getItems() {
        ArrayList arraylist = new ArrayList(this.items.size());
        ImageEvent imageevent;
        for (Iterator iterator = this.items.iterator(); iterator.hasNext(); arraylist.add((ImageItem)imageevent)) {
            imageevent = (ImageEvent)iterator.next();
        }

        return arraylist;
    }

    private void removeItem(ImageEvent imageevent, boolean flag) {
        // An item not in the queue is ignored, so removing it twice changes nothing.
        if (this.items.remove(imageevent)) {
            this.totalSize = this.totalSize - imageevent.getSize();
            if (this.widestItem == imageevent) {
                this.recomputeWidestItem();
            }
            imageevent.setState(ItemState.Default);
            imageevent.updateView(this.pane.getListView());
            if (imageevent.getLabel()!= null) {
                imageevent.getLabel().setText("");
            }
            FileListModel filelistmodel = this.getParentModel();
            // The item is disposed only when a parent model exists and does not hold it; with no
            // parent model it is kept.
            if (filelistmodel != null && !filelistmodel.contains(imageevent)) {
                imageevent.dispose();
            }
            this.notifyFolderChanged(imageevent, false);
            if (flag) {
                this.notifyListeners();
            }
        }
    }

    private void notifyFolderChanged(ImageEvent imageevent, boolean flag) {
        File file = imageevent.getFile().getParentFile();
        final String path = file.getAbsolutePath();
        // The folder update is posted to the Swing event thread with the parent folder's absolute
        // path and whether an item was added or removed.
        SwingUtilities.invokeLater(new QueuedStateTask(this, path, flag));
    }

    private void notifyListeners() {
        for (Iterator iterator = this.listeners.iterator(); iterator.hasNext();) {
            CountListener listener = (CountListener)iterator.next();
            listener.onCountChanged(this.items.size());
        }
    }

}
