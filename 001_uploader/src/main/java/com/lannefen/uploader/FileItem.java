package com.lannefen.uploader;

import com.lannefen.uploader.threading.Task;
import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.util.ValidationResult;
import com.lannefen.uploader.view.UploaderContext;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.Icon;

/**
 * An abstract implementation of the files and directories found in the file
 * tree.
 */
public abstract class FileItem {
    protected final File file;
    protected final UploaderContext config;
    /**
     * A reference designation for the item.
     */
    private final String fileKey;
    /**
     * A string representation of the item.
     */
    private final String displayName;
    /**
     * A raw name of the item.
     */
    private final String name;
    private final long modified;
    /**
     * Size, in bytes
     */
    protected final long length;

    Icon largeIcon;
    Icon smallIcon;

    private String dateText;
    private String typeName;

    private Task refresher;

    protected FileState state;

    protected ArrayList listeners = new ArrayList();

    protected FileItem(File source, UploaderContext uploaderContext) {
        file = source;
        config = uploaderContext;

        fileKey = CommonUtils.generateGuid();
        state = FileState.Default;

        // Build display name
        String temp;
        try {
            temp = CommonUtils.getFileSystemView().getSystemDisplayName(file);
        } catch (Exception e) {
            temp = source.getName();
        }
        displayName = temp;
        name = file.getName();

        length = file.length();
        modified = file.lastModified();

        typeName = CommonUtils.getFileTypeDescription(file);
        dateText = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault()).format(
                new Date(modified));

        refresher = new IconLoadTask(this);
    }

    /**
     * Gets a reference to the current item in folder representation.
     * 
     * @return A reference to the current item. Returns <code>null</code> if this
     *         item does not support folder representation.
     */
    public FolderItem getFolder() {
        return null;
    }

    /**
     * Gets a reference to the current item in file representation.
     * 
     * @return A reference to the current file. Returns <code>null</code> if this
     *         item does not support file representation.
     */
    public ImageFile getFileItem() {
        return null;
    }

    /**
     * Gets a reference to the represented file.
     * 
     * @return A reference to the represented file.
     */
    public final File getFile() {
        return file;
    }

    /**
     * Gets a reference designation for the item.
     * 
     * @return Any reference designation, as long as it is unambiguous.
     */
    public final String getFileKey() {
        return fileKey;
    }

    /**
     * Gets a string representation for user.
     * 
     * @return A string representation for user.
     */
    public final String getDisplayName() {
        return displayName;
    }

    /**
     * Gets a raw name of the item.
     * 
     * @return A raw name of the item.
     */
    public final String getName() {
        return name;
    }

    /**
     * Queues the icon load task if it has not been started yet.
     */
    public final void loadIfNeeded() {
        if (refresher.getStatus() == -1) {
            config.taskQueue.submit(refresher);
        }
    }

    /**
     * Gets the large file icon.
     * 
     * @return The large file icon.
     */
    public final Icon getLargeIcon() {
        loadIfNeeded();
        return largeIcon;
    }

    /**
     * Gets the small file icon.
     * 
     * @return The small file icon.
     */
    public final Icon getSmallIcon() {
        loadIfNeeded();
        return smallIcon;
    }

    /**
     * Prepares a thumbnail of the requested type. Does nothing by default.
     * 
     * @param type
     *            requested thumbnail
     */
    public void prepareThumbnail(IconType type) {
        requestThumbnail(type);
    }

    public void requestThumbnail(IconType type) {
    }

    /**
     * Releases a specified thumbnail. Does nothing by default.
     * 
     * @param type
     *            thumbnail to release
     */
    public void releaseThumbnail(IconType type) {
        invalidateThumbnail(type);
    }

    public void invalidateThumbnail(IconType type) {
    }

    /**
     * Gets a thumbnail of a specified type in the form of an image.
     * 
     * @param type
     *            thumbnail type to get
     * @return The thumbnail image, or <code>null</code> by default.
     */
    public BufferedImage getThumbnail(IconType type) {
        return null;
    }

    /**
     * Gets a scaled thumbnail image in bounds of a specified rectangle.
     * 
     * @param size
     *            thumbnail size
     * @return The thumbnail image, or <code>null</code> by default.
     */
    public BufferedImage getScaledThumbnail(Dimension size) {
        return null;
    }

    /**
     * Gets the item's size.
     * 
     * @return The item's size in bytes.
     */
    public Long getSize() {
        return Long.valueOf(this.length);
    }

    /**
     * Gets the size of the item as the lists show it.
     * 
     * @return Size label of the item.
     */
    public abstract String getSizeLabel();

    /**
     * Gets the current item's state.
     * 
     * @return The current item's state.
     */
    public FileState getState() {
        return this.state;
    }

    /**
     * Sets the current item's state.
     * 
     * @param state
     *            new item state
     */
    public void setState(FileState state) {
        if (state != this.state) {
            this.state = state;
            this.notifyListeners();
        }
    }

    /**
     * Gets a value indicating whether the item was queued or is currently
     * uploading.
     * 
     * @return <code>true</code> if the item was queued or is currently uploading.
     */
    public final boolean isPending() {
        FileState state = getState();
        return state == FileState.Queued || state == FileState.Uploading;
    }

    /**
     * Gets the date and time of the last change to the file of the item.
     * 
     * @return Date and time of the last change to the file of the item.
     */
    public final Long getModified() {
        return Long.valueOf(this.modified);
    }

    public final String getDateText() {
        return dateText;
    }

    /**
     * Gets the textual description of the item's file type.
     * 
     * @return Textual description of the item's file type.
     */
    public final String getTypeName() {
        if (refresher.getStatus() == -1) {
            config.taskQueue.submit(refresher);
        }
        return typeName;
    }

    /**
     * Gets the item description.
     * 
     * @return Item description.
     */
    public String getDescription() {
        return "";
    }

    /**
     * Gets item info text for tool tips.
     * 
     * @return item info text for tool tips.
     */
    public String getTooltip() {
        return getTypeName();
    }

    /**
     * Gets the size text that the image editor shows beside the item's description.
     * 
     * @return The item's size, formatted.
     */
    public String getInfoText() {
        return MessageLogger.formatSize(this.length, this.config);
    }

    /**
     * Gets a value indicating whether the item is allowed.
     * 
     * @return Value indicating whether the item is allowed
     */
    public boolean isValid() {
        return acceptsFilter(null);
    }

    /**
     * Determines if this item can be added to the upload list by user.
     * @return value indicating whether the item is allowed
     */
    public abstract boolean acceptsFilter(ValidationResult result);

    /**
     * Gets a value indicating the possibility of loading item data asynchronously
     * 
     * @return An indication of the possibility of loading item data asynchronously
     */
    public abstract boolean isLoadable();

    /**
     * Gets a value indicating whether upload of the item makes sense 
     * 
     * @return Value indicating whether upload of the item makes sense
     */
    public abstract boolean isUploadable();

    /**
     * Removes the pending load task from the queue and drops all listeners.
     */
    public void unloadDetails() {
        config.taskQueue.cancelTask(refresher);

        listeners.clear();
    }

    /**
     * Starts item validation process.
     * 
     * @param state
     *            an interface providing context for monitoring validation progress
     *            and displaying appropriate interfaces
     * @return <code>true</code> if validation was finished successfully.
     */
    public abstract boolean validate(FileSelectionState state);

    /**
     * Adds a listener for item events.
     * 
     * @param listener
     *            A listener interface for receiving item events.
     */
    public final void addListener(ItemListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removes the specified listener so it no longer receives item events.
     * 
     * @param listener
     *            A listener interface for receiving item events.
     */
    public final void removeListener(ItemListener listener) {
        listeners.remove(listener);
    }

    /**
     * Gets a string representation of the object.
     * 
     * @return A string representation of the object.
     */
    @Override
    public final String toString() {
        return displayName;
    }

    protected void onThumbnailLoaded(IconType thumbnailType) {
        notifyThumbnailChanged(thumbnailType);
    }

    protected void notifyThumbnailChanged(IconType thumbnailType) {
    }

    protected final void notifyListeners() {
        Iterator i = this.listeners.iterator();

        while (i.hasNext()) {
            Object obj = i.next();
            ItemListener listener = (ItemListener) obj;
            listener.onItemChanged(this);
        }
    }

    /**
     * Gets the subtitle, or null if the item does not have a subtitle.
     * 
     * @return The subtitle, or null if the item does not have a subtitle.
     */
    public String getSubtitle() {
        return null;
    }

    public abstract void refreshView();
}
