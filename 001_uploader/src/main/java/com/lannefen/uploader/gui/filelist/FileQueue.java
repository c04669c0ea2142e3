/*
 * Models the upload queue: it validates incoming files, keeps their total size and widest name,
 * and tells FileUploadListener listeners the new item count when it changes. processItems
 * validates a batch and marks the items that pass as Queued; insertItems then applies the count
 * and size limits and adds what remains. ListUpdateTask calls them in that order. Removal goes
 * through the private removeItem, which undoes what insertItems set up; both insertion and removal
 * post a folder update to the Swing event thread.
 */
package com.lannefen.uploader.gui.filelist;

import com.lannefen.uploader.FileItem;
import com.lannefen.uploader.FileSelectionState;
import com.lannefen.uploader.FileState;
import com.lannefen.uploader.ImageFile;
import com.lannefen.uploader.ValidationAction;
import com.lannefen.uploader.events.FileUploadListener;
import com.lannefen.uploader.view.UploaderContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

public final class FileQueue extends FileListModel {
    private ArrayList listeners;

    /**
     * Sum of getSize over items added by insertItems, less those taken out by removeItem;
     * removeItems and insertRange leave it unchanged.
     */
    private long totalSize;

    public  FileQueue(UploaderContext config) {
        super(config);
        this.listeners = new ArrayList();
        this.totalSize = 0L;
    }

    public final ArrayList processItems(List itemsCopy, FileSelectionState selectionState) {
        // The caller's list is changed: items already in the queue are dropped from it.
        itemsCopy.removeAll(this.items);
        // The host's notifier is off while states change, and it is turned back on after the loop
        // even when the loop ends with a break.
        this.config.host.getNotifier().setEnabled(false);
        for (Iterator<FileItem> iterator = itemsCopy.iterator(); iterator.hasNext(); ) {
            FileItem item = iterator.next();
            // A failed item stops the whole batch once the selection state's status is no longer
            // Ok; otherwise only that item is skipped. The list returned comes from
            // selectionState.getFiles, not from itemsCopy.
            if (!item.validate(selectionState)) {
                if (selectionState.getStatus() != ValidationAction.Ok)
                    break;
                continue;
            }
            item.setState(FileState.Queued);
        }
        this.config.host.getNotifier().setEnabled(true);
        if (selectionState.getStatus() != ValidationAction.CancelCompletely)
            return selectionState.getFiles();
        // Cancelled completely: put every item back to its default state.
        for (Iterator<FileItem> iterator1 = itemsCopy.iterator(); iterator1.hasNext(); ) {
            FileItem item = iterator1.next();
            item.setState(FileState.Default);
        }
        return new ArrayList(0);
    }

    public final void insertItems(int index, ArrayList itemsCopy) {
        int oldSize = this.items.size();
        itemsCopy.removeAll(this.items);
        // The count limit is applied to the batch, given the current queue size, before any size
        // check runs.
        this.config.uploadLimits.trimToCountLimit(this.items.size(), itemsCopy);
        // After the first rejected file the flag passed to the size check is cleared.
        boolean valid = true;
        int i = 0;
        while (i < itemsCopy.size()) {
            FileItem item = (FileItem)itemsCopy.get(i);
            // A rejected item is set back to Default and removed in place, so i advances only for
            // kept items. Example: A passes, B is too big, C passes; A and C are kept, and C is
            // checked with valid false.
            if (this.config.uploadLimits.checkFileSize(item.getSize(), valid)) {
                i++;
            } else {
                valid = false;
                item.setState(FileState.Default);
                itemsCopy.remove(i);
            }
        }
        // Inserted at index in one step, keeping the batch's order; each item is then treated as
        // an ImageFile.
        this.items.addAll(index, itemsCopy);
        for (Iterator<ImageFile> iterator = itemsCopy.iterator(); iterator.hasNext(); ) {
            ImageFile item = iterator.next();
            item.setState(FileState.Queued);
            this.totalSize += item.getSize();
            updateWidestItem(item);
            // true marks an added item; removeItem passes false.
            scheduleFolderUpdate(item, true);
            item.addListener(this.ownerPane.getListView());
            item.loadIfNeeded();
            item.prepareThumbnail(getThumbnailMode());
        }
        // Listeners are told only when the count changed, so a batch emptied by the checks
        // notifies no one.
        if (oldSize != this.items.size())
            notifyListeners();
        // With instant upload enabled, the host is told of the items actually inserted.
        if (this.config.enableInstantUpload.get())
            this.config.host.getEvents().filesAdded(itemsCopy);
    }

    public final void dequeueItem(FileItem item) {
        removeItem(item, true);
    }

    public final void removeItem(FileItem item) { removeItem(item, true); }

    /**
     * Removes each item without notifying, then notifies at most once for the whole batch when
     * notify is set.
     */
    protected final void dequeueItems(List itemsCopy, boolean notify) {
        for (Iterator<FileItem> iterator = itemsCopy.iterator(); iterator.hasNext(); ) {
            FileItem item = iterator.next();
            removeItem(item, false);
        }
        if (notify)
            notifyListeners();
    }

    /**
     * Only the list changes here: states, total size, widest item and listeners stay as they were.
     * insertRange does the same when adding.
     */
    public final void removeItems(List itemsCopy) {
        this.items.removeAll(itemsCopy);
    }

    public final void insertRange(int index, List itemsCopy) {
        this.items.addAll(index, itemsCopy);
    }

    public final long getTotalSize() {
        return this.totalSize;
    }

    public final void addListener(FileUploadListener listener) {
        this.listeners.add(listener);
    }

    public final void removeListener(FileUploadListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * A new list of the queue's items, each cast to ImageFile.
     */
    public final List getItems() {
        ArrayList imageFiles = new ArrayList(this.items.size());
        for (Iterator<FileItem> iterator = this.items.iterator(); iterator.hasNext(); ) {
            FileItem item = iterator.next();
            imageFiles.add((ImageFile) item);
        }
        return imageFiles;
    }

    private void removeItem(FileItem item, boolean notify) {
        // An item that is not in the queue is ignored, so removing it a second time changes
        // neither the total nor the listeners.
        if (this.items.remove(item)) {
            this.totalSize -= item.getSize();
            // Only losing the widest item needs a full rescan; any other removal leaves the
            // maximum as it is.
            if (this.widestItem == item)
                recalcWidestItem();
            item.setState(FileState.Default);
            item.removeListener(this.ownerPane.getListView());
            if (item.getFileItem() != null)
                item.getFileItem().setDescription("");
            // Only release the item's details when the other pane does not show it.
            FileListModel oppositeModel = getOppositeModel();
            // When there is no opposite pane at all, the details are kept.
            if (oppositeModel != null && !oppositeModel.contains(item))
                item.unloadDetails();
            scheduleFolderUpdate(item, false);
            if (notify)
                notifyListeners();
        }
    }

    private void scheduleFolderUpdate(FileItem item, boolean suppressNotification) {
        // invokeLater runs the folder update on the Swing event thread after the current event,
        // not inside this call.
        String folderPath = item.getFile().getParentFile().getAbsolutePath();
        SwingUtilities.invokeLater(new FolderUpdateTask(this, folderPath, suppressNotification));
    }

    /** The number of files in the list, which the progress row shows (as its listeners get it). */
    public final int getMode() {
        return this.items.size();
    }

    private void notifyListeners() {
        // Listeners are called in the order they were added, on the calling thread, each with the
        // count after the change.
        for (Iterator<FileUploadListener> iterator = this.listeners.iterator(); iterator.hasNext(); ) {
            FileUploadListener listener = iterator.next();
            listener.itemCountChanged(this.items.size());
        }
    }

    // the name the upload's end handler reads
    public final int getItemCount() {
        return getCount();
    }
}
