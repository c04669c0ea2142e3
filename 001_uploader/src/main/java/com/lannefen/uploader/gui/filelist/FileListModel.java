/*
 * Holds the ordered list of file items that one pane shows, and the folder list and the upload
 * queue both extend it. The owning scroll pane must be set before getOppositeModel or
 * updateSelection is used, because both go through it. Font metrics set from outside drive the
 * widest-item tracking, which subclasses keep current with updateWidestItem when they add and with
 * recalcWidestItem when they remove or reload. List views are registered on items as listeners,
 * and thumbnails are prepared in the icon type chosen from the configured view mode.
 */
package com.lannefen.uploader.gui.filelist;

import com.lannefen.uploader.FileItem;
import com.lannefen.uploader.FolderItem;
import com.lannefen.uploader.IconType;
import com.lannefen.uploader.ImageFile;
import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.util.ViewMode;
import com.lannefen.uploader.view.UploaderContext;
import com.lannefen.uploader.gui.listviews.ListPane;

import java.awt.FontMetrics;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class FileListModel {
    protected UploaderContext config;

    /**
     * Raw list whose elements are cast to FileItem on every read; subclasses add to it and remove
     * from it directly.
     */
    protected ArrayList items;

    protected DragSelectScrollPane ownerPane;

    /**
     * The item whose display name measured widest with fontMetrics, or null when the list is empty
     * or no metrics are set; maxWidth holds its width.
     */
    protected FileItem widestItem;

    private int maxWidth = 0;

    private FontMetrics fontMetrics;

    public  FileListModel(UploaderContext config) {
        this.config = config;
        this.items = new ArrayList();
    }

    protected final void setOwnerPane(DragSelectScrollPane ownerPane) {
        this.ownerPane = ownerPane;
    }

    public final boolean contains(FileItem item) {
        return this.items.contains(item);
    }

    public final FileItem getItem(int index) {
        return (FileItem)this.items.get(index);
    }

    public final int indexOf(FileItem item) {
        return this.items.indexOf(item);
    }

    public final int size() {
        return this.items.size();
    }

    /** The item count, as the list views ask for it. */
    public final int getCount() {
        return size();
    }

    /** Where a pasted item goes: after the last item. */
    public final int getInsertionIndex() {
        return size();
    }

    /**
     * A new list with the same items, so the caller can change it without changing this model.
     */
    public final ArrayList copyItems() {
        return new ArrayList(this.items);
    }

    /**
     * Linear search by File.equals that returns the first match, or null when nothing matches.
     */
    public final FileItem findItem(File file) {
        for (Iterator<FileItem> i = this.items.iterator(); i.hasNext(); ) {
            FileItem item = i.next();
            if (item.getFile().equals(file))
                return item;
        }
        return null;
    }

    public final FileItem getWidestItem() {
        return this.widestItem;
    }

    public final UploaderContext getConfig() {
        return this.config;
    }

    public final void setFontMetrics(FontMetrics fontMetrics) {
        // The same metrics as before change no widths, so the rescan is skipped.
        if (fontMetrics.equals(this.fontMetrics))
            return;
        this.fontMetrics = fontMetrics;
        recalcWidestItem();
    }

    protected final void recalcWidestItem() {
        if (this.items.size() == 0) {
            this.maxWidth = 0;
            this.widestItem = null;
            return;
        }
        // Both are reset before the scan because updateWidestItem only ever raises the maximum.
        // Example: widths 80, 120 and 120 keep the first 120-wide item, since only a strictly
        // larger width replaces the current one.
        this.maxWidth = 0;
        this.widestItem = null;
        for (Iterator<FileItem> iterator = this.items.iterator(); iterator.hasNext(); ) {
            FileItem item = iterator.next();
            updateWidestItem(item);
        }
    }

    public final void updateWidestItem(FileItem item) {
        // Items are skipped while no font metrics are set or the display name is null, so
        // widestItem can stay null even when the list has items.
        if (this.fontMetrics != null && item.getDisplayName() != null) {
            int width = this.fontMetrics.stringWidth(item.getDisplayName());
            if (width > this.maxWidth) {
                this.maxWidth = width;
                this.widestItem = item;
            }
        }
    }

    /**
     * ArrayList.get throws IndexOutOfBoundsException for an out-of-range index before either slot
     * is changed.
     */
    public final void swapItems(int index1, int index2) {
        FileItem item1 = (FileItem)this.items.get(index1);
        FileItem item2 = (FileItem)this.items.get(index2);
        this.items.set(index1, item2);
        this.items.set(index2, item1);
    }

    /**
     * Covers only the items present now; FileQueue.insertItems and FolderFileList.loadFolder add
     * the listener to the items they bring in.
     */
    public final void attachView(ListPane listView) {
        for (Iterator<FileItem> iterator = this.items.iterator(); iterator.hasNext(); ) {
            FileItem item = iterator.next();
            item.addListener(listView);
        }
    }

    public final void detachView(ListPane listView) {
        for (Iterator<FileItem> iterator = this.items.iterator(); iterator.hasNext(); ) {
            FileItem item = iterator.next();
            item.removeListener(listView);
        }
    }

    /**
     * With suppressNotification true, items visible in this pane or its parent pane are left out,
     * and every other image gets its thumbnail cache disabled. With false, every image in the list
     * gets it enabled again. Needs ownerPane set.
     */
    public final void updateSelection(boolean suppressNotification) {
        List itemsToProcess;
        if (suppressNotification) {
            itemsToProcess = new ArrayList(this.items);
            itemsToProcess.removeAll(this.ownerPane.getListView().getDelegate().getVisibleItems());
            if (this.ownerPane.getParentPane() != null)
                itemsToProcess.removeAll(this.ownerPane.getParentPane().getListView().getDelegate().getVisibleItems());
        } else {
            itemsToProcess = this.items;
        }
        for (Iterator<FileItem> iterator = itemsToProcess.iterator(); iterator.hasNext(); ) {
            FileItem item = iterator.next();
            if (item instanceof ImageFile)
                ((ImageFile)item).setThumbnailCacheDisabled(suppressNotification);
        }
    }

    protected final IconType getThumbnailMode() {
        // The pane kind is decided by the model's class: FolderFileList reads folderViewMode, and
        // any other model reads uploadViewMode.
        boolean isFolderPane = (this instanceof FolderFileList);
        ViewMode mode = isFolderPane ? (ViewMode)this.config.folderViewMode.getValue() : (ViewMode)this.config.uploadViewMode.getValue();
        switch (mode) {
            case Thumbnails:
                return isFolderPane ? IconType.FolderPaneThumbnail : IconType.UploadPaneThumbnail;
            case Tiles:
                return isFolderPane ? IconType.FolderPaneTileThumbnail : IconType.UploadPaneTileThumbnail;
            case List:
                return IconType.ListIcon;
        }
        // Reached for any view mode other than the three above; refreshThumbnails then falls back
        // to the folder tile thumbnail.
        return null;
    }

    protected final void refreshThumbnails(List items) {
        IconType iconType = getThumbnailMode();
        if (iconType == null)
            iconType = IconType.FolderPaneTileThumbnail;
        for (Iterator<FileItem> iterator = items.iterator(); iterator.hasNext(); ) {
            FileItem item = iterator.next();
            item.loadIfNeeded();
            item.prepareThumbnail(iconType);
        }
    }

    /**
     * Found through the owner pane's parent pane; returns null when there is no parent pane.
     */
    public final FileListModel getOppositeModel() {
        if (this.ownerPane.getParentPane() != null)
            return this.ownerPane.getParentPane().getItems();
        return null;
    }

    /**
     * Files that CommonUtils.isNavigableFile accepts become FolderItem; every other file becomes
     * ImageFile.
     */
    public final FileItem createItem(File file) {
        if (CommonUtils.isNavigableFile(file))
            return (FileItem)new FolderItem(file, this.config);
        return (FileItem)new ImageFile(file, this.config);
    }
}
