/*
 * Models the folder pane. loadFolder fills it from a directory listing, reusing the opposite
 * pane's item for a file when that pane has one. It also keeps a second list holding only the
 * items that report themselves valid. The new lists are built outside the lock and swapped in
 * under it; the count methods and getFolderItems lock the same object, so they see either the old
 * listing or the new one.
 */
package com.lannefen.uploader.gui.filelist;

import com.lannefen.uploader.FileItem;
import com.lannefen.uploader.util.FolderProcessingMode;
import com.lannefen.uploader.util.FileListing;
import com.lannefen.uploader.util.FolderPath;
import com.lannefen.uploader.util.ListMode;
import com.lannefen.uploader.view.UploaderContext;
import com.lannefen.uploader.gui.listviews.ListPane;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FolderFileList extends FileListModel {
    /**
     * The items whose isValid was true when loaded; the folder, active and selected counts run
     * over this list.
     */
    private final ArrayList folderItems;

    public  FolderFileList(UploaderContext config) {
        super(config);

        this.folderItems = new ArrayList();
    }

    protected final void loadFolder(FolderPath path, ListPane listView) {
        // Folders are listed too, unless folder processing is set to Skip.
        ArrayList fileList = FileListing.listFilesOf(path, (this.config.folderProcessingMode
                .getValue() != FolderProcessingMode.Skip) ? ListMode.FoldersAndFiles : ListMode.FilesOnly, true);
        ArrayList itemsCopy = new ArrayList();
        ArrayList folderItemsCopy = new ArrayList();
        for (Iterator<File> iterator = fileList.iterator(); iterator.hasNext(); ) {
            File file = iterator.next();
            // Reuse the item of the other pane when it already holds this file.
            FileItem item;
            FileListModel oppositeModel = getOppositeModel();
            if (oppositeModel != null) {
                item = oppositeModel.findItem(file);
            } else {
                item = null;
            }
            if (item == null)
                item = createItem(file);
            itemsCopy.add(item);
            if (item.isValid())
                folderItemsCopy.add(item);
            item.addListener(listView);
        }
        // An interrupted load returns before the current lists are touched, so the old listing
        // stays in place.
        if (Thread.currentThread().isInterrupted())
            return;
        synchronized (this) {
            for (Iterator<FileItem> i = this.items.iterator(); i.hasNext(); ) {
                FileItem item = i.next();
                // Old items that the opposite pane does not hold have their details unloaded;
                // those it still holds only lose this view as a listener.
                if (getOppositeModel() == null || !getOppositeModel().contains(item)) {
                    item.unloadDetails();
                    continue;
                }
                item.removeListener(listView);
            }
            this.items.clear();
            this.folderItems.clear();
            // The first rescan clears the widest item for the empty list; the second measures the
            // new items.
            recalcWidestItem();
            this.items.addAll(itemsCopy);
            this.folderItems.addAll(folderItemsCopy);
            recalcWidestItem();
            refreshThumbnails(this.items);
        }
    }

    private synchronized int countMatching(List itemsCopy, ItemFilter filter) {
        int count = 0;
        for (Iterator<FileItem> iterator = itemsCopy.iterator(); iterator.hasNext(); ) {
            FileItem item = iterator.next();
            if (filter.accept(item))
                count++;
        }
        return count;
    }

    /**
     * Counts ImageFile items among all items, not only the valid ones.
     */
    protected final int countImages() {
        return countMatching(this.items, new FileItemFilter(this));
    }

    /**
     * Tests for ImageFile as well, but only among the valid items.
     */
    protected final int countFolders() {
        return countMatching(this.folderItems, new ItemTypeFilter(this));
    }

    public final int countActive() {
        return countMatching(this.folderItems, new ActiveStatusFilter(this));
    }

    public final int countSelected() {
        return countMatching(this.folderItems, new SelectedItemFilter(this));
    }

    /**
     * A copy taken under the lock, so loadFolder replacing the list does not change what the
     * caller holds.
     */
    protected final synchronized ArrayList getFolderItems() {
        return new ArrayList(this.folderItems);
    }
}
