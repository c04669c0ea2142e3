/*
 * Holds a browsing position as the chain of folders from a top-level root down to the current
 * folder. It can be built from a file, a tree selection or the roots, moved up one level, and
 * compared by absolute paths. saveToPreferences stores each level's display name in user
 * preferences. restoreFromPreferences rebuilds the chain by matching those names level by level,
 * reading each matched folder's children through an async task on the given executor.
 */
package com.lannefen.uploader.util;

import com.lannefen.uploader.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeoutException;
import java.util.prefs.Preferences;

import javax.swing.tree.TreePath;

import com.lannefen.uploader.gui.foldertree.FolderTreeNode;
import com.lannefen.uploader.threading.AsyncOperation;

public final class FolderPath
{
    public static final FolderTreeNode rootNode;
    public static final FolderTreeNode ROOT;
    /**
     * Files from outermost to innermost; the last element is the current folder.
     */
    private ArrayList pathItems;
    
    static {
        rootNode = FolderTreeNode.createRoot();
        ROOT = rootNode;
    }
    
    public FolderPath() {
        this.pathItems = new ArrayList();
    }
    
    public FolderPath(final File file) {
        this.pathItems = new ArrayList();
        this.setFromFile(file);
    }
    
    public FolderPath(final FolderPath folderPath) {
        this.pathItems = new ArrayList();
        this.pathItems.addAll(folderPath.pathItems);
    }
    
    /**
     * The roots listing ignores list mode and sort, so the default is the first root as returned,
     * or an empty path when there are none.
     */
    public static FolderPath createDefault() {
        final File[] listFiles = FileListing.listFiles(null, ListMode.FoldersOnly, true);
        final FolderPath folderPath = new FolderPath();
        if (listFiles.length > 0) {
            folderPath.pathItems.add(listFiles[0]);
        }
        return folderPath;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || o.getClass() != this.getClass()) {
            return false;
        }
        final FolderPath folderPath;
        if (this.pathItems.size() != (folderPath = (FolderPath)o).pathItems.size()) {
            return false;
        }
        for (int size = this.pathItems.size(), i = 0; i < size; ++i) {
            if (!((File) this.pathItems.get(i)).getAbsolutePath().equals(((File) folderPath.pathItems.get(i)).getAbsolutePath())) {
                return false;
            }
        }
        return true;
    }
    
    @Override
    public final int hashCode() {
        int n = 1;
        for (final File file : (ArrayList<File>) this.pathItems) {
            // Same 31-multiplier fold as List.hashCode over absolute-path hashes, which keeps it
            // consistent with equals; a null entry counts as 0.
            n = 31 * n + (file == null ? 0 : file.getAbsolutePath().hashCode());
        }
        return n;
    }
    
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        for (final File file : (ArrayList<File>) this.pathItems) {
            // Each name gets a trailing slash; a Unix root's name is empty, so [/, /home] prints
            // as "/home/".
            sb.append(file.getName()).append("/");
        }
        return sb.toString();
    }
    
    public final boolean navigateUp() {
        if (this.pathItems.isEmpty()) {
            return false;
        }
        this.pathItems.remove(this.pathItems.size() - 1);
        return true;
    }
    
    public final File[] getFiles() {
        final File[] array = new File[this.pathItems.size()];
        return (File[]) this.pathItems.toArray(array);
    }
    
    public final int getLength() {
        return this.getDepth();
    }

    public final File getFile() {
        return this.getCurrentFolder();
    }

    public final boolean load(final ExecutorService executorService) {
        return this.restoreFromPreferences(executorService);
    }

    public final int getDepth() {
        return this.pathItems.size();
    }
    
    public final File getCurrentFolder() {
        if (this.pathItems.size() > 0) {
            return (File) this.pathItems.get(this.pathItems.size() - 1);
        }
        return null;
    }
    
    public final void saveToPreferences() {
        // An empty path is not saved, so the previously stored path stays.
        if (this.pathItems.isEmpty()) {
            return;
        }
        try {
            final Preferences userNodeForPackage = Preferences.userNodeForPackage(this.getClass());
            // Old level keys are removed first so a shorter path leaves none behind; any failure
            // here is silently dropped.
            final int storedCount = Integer.parseInt(userNodeForPackage.get("PathItemCount", "0"));
            for (int i = 0; i < storedCount; ++i) {
                userNodeForPackage.remove("ItemDisplayName_" + i);
            }
            final File[] files = this.getFiles();
            final int length = files.length;
            userNodeForPackage.put("PathItemCount", String.valueOf(length));
            for (int n2 = 0; n2 < length; ++n2) {
                userNodeForPackage.put("ItemDisplayName_" + n2, CommonUtils.getFileSystemView().getSystemDisplayName(files[n2]));
            }
        }
        catch (Exception ex) {}
    }
    
    public final boolean restoreFromPreferences(final ExecutorService executorService) {
        // The path is cleared up front, so on failure it holds only the levels restored so far.
        this.pathItems.clear();
        try {
            final Preferences userNodeForPackage = Preferences.userNodeForPackage(this.getClass());
            final int itemCount;
            if ((itemCount = Integer.parseInt(userNodeForPackage.get("PathItemCount", "0"))) == 0) {
                return false;
            }
            // Level 0 candidates are the unsorted roots; each later level's candidates are the
            // previous match's children.
            File[] listFiles = FileListing.listFiles(null, ListMode.FoldersOnly, false);
            for (int i = 0; i < itemCount; ++i) {
                final String s = userNodeForPackage.get("ItemDisplayName_" + i, "");
                int j = 0;
                final int levelCount = listFiles.length;
                while (j < listFiles.length) {
                    // The first candidate whose display name equals the stored name wins;
                    // duplicate display names at one level cannot be told apart.
                    if (CommonUtils.getFileSystemView().getSystemDisplayName(listFiles[j]).compareTo(s) != 0) {
                        ++j;
                        continue;
                    }
                    this.pathItems.add(listFiles[j]);
                    // The list handed to FolderReadTask is read as the next level's candidates
                    // once the task reports done.
                    final ArrayList children = new ArrayList();
                    final AsyncOperation asyncOperation = new FolderReadTask(this, children, listFiles[j]);
                    asyncOperation.execute(executorService);
                    // Wait up to two seconds for the folder contents
                    for (int n = 2000; !asyncOperation.isDone() && n > 0; n -= 100) {
                        try {
                            // Polled in 100 ms steps, so the two seconds give at most 20 checks.
                            Thread.sleep(100L);
                        }
                        catch (InterruptedException ex) {
                            // The interrupt flag is restored for callers, and an unfinished task
                            // is then treated as a timeout below.
                            Thread.currentThread().interrupt();
                            break;
                        }
                    }
                    if (!asyncOperation.isDone()) {
                        asyncOperation.cancel();
                        // The timeout is caught below, which drops the folder whose children could
                        // not be read.
                        throw new TimeoutException("Timeout while reading folder contents");
                    }
                    listFiles = (File[]) children.toArray(new File[0]);
                    break;
                }
                // No candidate matched the stored name, so restoring stops and keeps the levels
                // already found; for example, stored names Disk, Work, Old with no Old under Work
                // give [Disk, Work] and true.
                if (j >= levelCount) {
                    break;
                }
            }
        }
        catch (TimeoutException ex2) {
            if (!this.pathItems.isEmpty()) {
                this.pathItems.remove(this.pathItems.size() - 1);
            }
        }
        catch (Exception ex3) {
            CommonUtils.logException(ex3);
        }
        return !this.pathItems.isEmpty();
    }
    
    public final boolean setFromTreePath(final TreePath treePath) {
        if (treePath == null) {
            return false;
        }
        this.pathItems.clear();
        final Object[] path = treePath.getPath();
        // Element 0 is the tree root and is skipped; copying stops at the first node with no file.
        for (int i = 1; i < path.length && ((FolderTreeNode)path[i]).getFile() != null; ++i) {
            this.pathItems.add(((FolderTreeNode)path[i]).getFile());
        }
        return !this.pathItems.isEmpty();
    }
    
    private void setFromFile(File file) {
        this.pathItems.clear();
        try {
            // A regular file is replaced by its folder, so the path ends at the folder containing
            // it.
            if (file.isFile()) {
                file = file.getParentFile();
            }
            while (file != null) {
                this.pathItems.add(file);
                file = CommonUtils.getFileSystemView().getParentDirectory(file);
            }
            // Parents were collected innermost first; reversing puts the root first as the rest of
            // the class expects.
            Collections.reverse(this.pathItems);
        }
        catch (Exception ex) {
            // Any failure, including a null file, leaves the path empty.
            this.pathItems.clear();
        }
    }
}
