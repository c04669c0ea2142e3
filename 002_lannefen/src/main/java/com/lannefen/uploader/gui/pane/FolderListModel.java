/*
 * Turns one folder's listing into item objects and counts them by kind. loadFiles builds the new
 * all-items and visible-items lists outside the lock, reusing items the parent model already
 * holds, then swaps them in under the model's monitor. The counting methods and getVisibleItems
 * take that same monitor, so they do not run in the middle of a swap.
 */
package com.lannefen.uploader.gui.pane;

import com.lannefen.uploader.ImageEvent;
import com.lannefen.uploader.watermark.UploaderContext;
import com.lannefen.uploader.filebrowser.FileListing;
import com.lannefen.uploader.filebrowser.FolderPath;
import com.lannefen.uploader.filebrowser.ListMode;
import com.lannefen.uploader.filebrowser.UploadAction;
import com.lannefen.uploader.gui.listviews.ListViewApi;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FolderListModel extends FileListModel {
    private final ArrayList visibleItems = new ArrayList();

    public FolderListModel(UploaderContext context) {
        super(context);
    }

    protected final void loadFiles(FolderPath filebrowserpath, ListViewApi listviewapi) {
        // Folders are listed too unless the policy action is Skip, in which case only files are
        // listed.
        ArrayList arraylist = FileListing.listFilesOf(filebrowserpath, this.context.policy.getAction() != UploadAction.Skip ? ListMode.FoldersAndFiles : ListMode.FilesOnly, true);
        ArrayList arraylist1 = new ArrayList();
        ArrayList arraylist2 = new ArrayList();
        File file;
        for (Iterator iterator = arraylist.iterator(); iterator.hasNext();) {
            file = (File)iterator.next();
            ImageEvent imageevent = null;
            FileListModel filelistmodel = this.getParentModel();
            if (filelistmodel != null) {
                // Reusing the parent's item keeps one object per file across both models instead
                // of creating a second one.
                imageevent = filelistmodel.findItemByFile(file);
            }
            if (imageevent == null) {
                imageevent = this.createItem(file);
            }
            arraylist1.add(imageevent);
            if (imageevent.isVisible()) {
                arraylist2.add(imageevent);
            }
            imageevent.setView(listviewapi);
        }

        // An interrupted load stops here, before taking the lock, so the current lists stay
        // exactly as they were.
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        synchronized (this) {
            ImageEvent imageevent1;
            // Old items still held by the parent model stay alive and are updated for the new
            // view; every other old item is disposed.
            for (Iterator iterator1 = items.iterator(); iterator1.hasNext();) {
                imageevent1 = (ImageEvent)iterator1.next();
                if (this.getParentModel() != null && this.getParentModel().contains(imageevent1)) {
                    imageevent1.updateView(listviewapi);
                }
                else {
                    imageevent1.dispose();
                }
            }

            items.clear();
            visibleItems.clear();
            // The widest item is recomputed once on the emptied lists and again after they are
            // refilled.
            recomputeWidestItem();
            items.addAll(arraylist1);
            visibleItems.addAll(arraylist2);
            recomputeWidestItem();
            applyThumbnailType(items);
        }
    }

    /**
     * Counts the list's items that the predicate accepts, holding the model's lock; an empty list
     * gives 0.
     */
    private synchronized int countMatching(List list, ItemPredicate iteminterface) {
        int i = 0;
        ImageEvent imageevent;
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            imageevent = (ImageEvent) iterator.next();
            if (iteminterface.accepts(imageevent)) {
                i++;
            }
        }

        return i;
    }

    protected final int countImages() {
        return countMatching(items, new CoreItemFilter(this));
    }

    protected final int countVisibleImages() {
        // Same instanceof test as countImages, but applied to the visible items only.
        return countMatching(visibleItems, new ItemClassFilter(this));
    }

    public final int countActive() {
        return countMatching(visibleItems, new ActiveItemFilter(this));
    }

    public final int countFlagged() {
        return countMatching(visibleItems, new FlaggedItemFilter(this));
    }

    protected final synchronized ArrayList getVisibleItems() {
        // Returns a copy, so callers can iterate it while a later load swaps the lists.
        return new ArrayList(visibleItems);
    }

}
