/*
 * Represents a directory in the file tree: it has no size, always passes filters and is never
 * loadable, and its queued state comes from the uploader context. Validation gathers image files
 * from this folder and all non-excluded subfolders through collectItems, prefixing their raw names
 * with the folder path and reporting each scanned folder, then validates each file.
 */
package com.lannefen.uploader;

import com.lannefen.uploader.gui.filelist.FileQueue;
import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.util.FileListing;
import com.lannefen.uploader.util.FolderProcessingMode;
import com.lannefen.uploader.util.FolderPath;
import com.lannefen.uploader.util.ListMode;
import com.lannefen.uploader.util.ValidationResult;
import com.lannefen.uploader.view.UploaderContext;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class represents a folder in a file tree.
 * <p>
 * Objects of this class are automatically instantiated during validation of
 * selected directories.
 * </p>
 */
public final class FolderItem extends FileItem {
    public FolderItem(File file, UploaderContext config) {
        super(file, config);
    }

    @Override
    public final com.lannefen.uploader.FolderItem getFolder() {
        return this;
    }

    @Override
    public final Long getSize() {
        return Long.valueOf(0);
    }

    @Override
    public final String getSizeLabel() {
        return "";
    }

    /**
     * Re-read from the context on every call; the field just caches the last answer.
     */
    @Override
    public final FileState getState() {
        if (this.config.isQueued(this.file)) {
            this.state = FileState.Queued;
        } else {
            this.state = FileState.Default;
        }

        return this.state;
    }

    @Override
    public final void setState(FileState newState) {
        // Only Default and Queued are valid for folders; Uploading or null throws.
        if (newState != FileState.Default && newState != FileState.Queued) {
            throw new IllegalArgumentException("Illegal folder state");
        }

        // Listeners are told only of a switch between the two, judged against the state last
        // cached by getState.
        if (newState == FileState.Default && this.state == FileState.Queued
                || newState == FileState.Queued && this.state == FileState.Default) {
            this.notifyListeners();
        }
    }

    @Override
    public final boolean acceptsFilter(ValidationResult result) {
        return true;
    }

    @Override
    public final boolean isLoadable() {
        return false;
    }

    @Override
    public final boolean isUploadable() {
        // Needs Upload mode, a non-excluded existing directory, and at least one entry; list
        // returns null if the directory can't be read.
        if (this.config.folderProcessingMode.getValue() == UploadAction.Upload && !this.config.isExcluded(this.file)
                && this.file != null && this.file.isDirectory()) {
            String[] children = this.file.list();

            if (children == null || children.length <= 0) {
                return false;
            }

            return true;
        }

        return false;
    }

    @Override
    public final boolean validate(com.lannefen.uploader.FileSelectionState selectionState) {
        // A complete cancellation or an excluded folder fails before any disk scan.
        if (selectionState.getStatus() == ValidationAction.CancelCompletely) {
            return false;
        }

        if (this.config.isExcluded(this.file)) {
            return false;
        }

        List items = this.collectItems(selectionState, "");

        // No collected files means failure; otherwise the first file that fails validation fails
        // the folder.
        if (items.size() == 0) {
            return false;
        } else {
            Iterator iterator = items.iterator();

            while (iterator.hasNext()) {
                Object next = iterator.next();

                if (!((ImageFile) next).validate(selectionState)) {
                    return false;
                }
            }

            return true;
        }
    }

    private List collectItems(com.lannefen.uploader.FileSelectionState selectionState, String parentPrefix) {
        FileQueue queue = selectionState.getDialogInfo();
        File[] files = FileListing.listFiles(this.getFile(), ListMode.FoldersAndFiles, true);
        ArrayList items = new ArrayList();
        // Each level adds its display name and a fixed separator, so x.jpg in B inside A gets the
        // raw name A, separator, B, separator, x.jpg.
        String prefix = parentPrefix + this.getDisplayName() + "1s13b---k999";
        int fileCount = 0;

        ArrayList folderPaths = new ArrayList();

        File[] entries = files;
        int length = files.length;

        for (int index = 0; index < length; index++) {
            File entry = entries[index];

            // Non-navigable entries count as files; cancellation is only checked here and discards
            // everything collected.
            if (!CommonUtils.isNavigableFile(entry)) {
                if (selectionState.getStatus() == ValidationAction.CancelCompletely) {
                    items.clear();

                    return items;
                }

                // Files already in the queue are reused rather than duplicated.
                ImageFile existing = (ImageFile) queue.findItem(entry);

                if (existing == null) {
                    ImageFile created = new ImageFile(entry, this.config);

                    if (created.isValid()) {
                        created.setRawName(prefix + created.getRawName());
                        items.add(created);
                        ++fileCount;
                    } else {
                        // Invalid files are neither collected nor counted but still run validate
                        // with the selection state.
                        created.validate(selectionState);
                    }

                    continue;
                } else {
                    existing.setRawName(prefix + existing.getRawName());
                    items.add(existing);
                    ++fileCount;
                    continue;
                }
            } else {
                // Every subfolder path is reported, excluded or not, but only non-excluded ones
                // are scanned.
                folderPaths.add(entry.getAbsolutePath());

                if (!this.config.isExcluded(entry)) {
                    items.addAll(new FolderItem(entry, this.config).collectItems(selectionState, prefix));
                }
            }
        }

        // Sent after subfolders finish, so children report first; fileCount covers only this
        // folder's direct files.
        this.config.getFolderEvents().onFolderScanned(this.getFile().getAbsolutePath(), fileCount, folderPaths);

        return items;
    }

    @Override
    public final void refreshView() {
        this.config.viewRefresher.getRefresher().refresh(new FolderPath(this.getFile()));
    }
}
