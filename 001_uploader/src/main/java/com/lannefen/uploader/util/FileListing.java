/*
 * Lists the entries of a folder, or the top-level locations to browse when no folder is given. The
 * folder-first comparator and three filters are built once in the static block and shared by every
 * call, and the ListMode picks which filter applies. listFilesOf wraps listFiles for a FolderPath,
 * turning its current folder into a sorted list that is never null.
 */
package com.lannefen.uploader.util;

import com.lannefen.uploader.util.CommonUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.filechooser.FileSystemView;

import com.lannefen.uploader.filebrowser.PlatformInfo;

public final class FileListing
{
    private static Comparator folderFirstComparator;
    private static FileFilter folderFilter;
    private static FileFilter fileOnlyFilter;
    private static FileFilter folderOrFileFilter;
    
    static {
        FileListing.folderFirstComparator = new ExplorerOrderComparator();
        FileListing.folderFilter = new FolderFilter();
        FileListing.fileOnlyFilter = new FileOnlyFilter();
        FileListing.folderOrFileFilter = new FolderOrFileFilter();
    }
    
    private static File toFile(final String s) {
        try {
            return new File(s);
        }
        catch (Exception ex) {
            return null;
        }
    }
    
    /**
     * Builds the root list for systems other than Windows. On macOS it holds /Network, each entry
     * under /Volumes with hidden ones left out, the home folder and five standard folders under
     * /Users/ plus the user name; elsewhere just the home folder and "/". Paths are added without
     * checking that they exist.
     */
    private static File[] getDefaultRoots(final boolean macOs) {
        final ArrayList<File> list = new ArrayList<File>();
        if (macOs) {
            File file2;
            if ((file2 = toFile("/Network")) != null) {
                list.add(file2);
            }
            File file3;
            if ((file3 = toFile("/Volumes")) != null) {
                final File[] files = CommonUtils.getFileSystemView().getFiles(file3, true);
                for (int i = 0; i < files.length; ++i) {
                    list.add(files[i]);
                }
            }
        }
        File file4;
        // toFile yields null only when the property is absent, so a missing user.home is skipped.
        if ((file4 = toFile(System.getProperty("user.home"))) != null) {
            list.add(file4);
        }
        String[] array2;
        if (macOs) {
            array2 = new String[] { "/Users/" + PlatformInfo.userName + "/Desktop", "/Users/" + PlatformInfo.userName + "/Documents", "/Users/" + PlatformInfo.userName + "/Movies", "/Users/" + PlatformInfo.userName + "/Music", "/Users/" + PlatformInfo.userName + "/Pictures" };
        }
        else {
            array2 = new String[] { "/" };
        }
        for (String element : array2) {
            try {
                list.add(new File(element));
            }
            catch (Exception ex) {}
        }
        return list.toArray(new File[list.size()]);
    }
    
    public static File[] listFiles(final File folder, final ListMode listMode, final boolean sort) {
        // A null folder asks for the roots; listMode and sort are then ignored, and a
        // SecurityException is logged and gives null.
        if (folder == null) {
            try {
                if (PlatformInfo.isWindows) {
                    return CommonUtils.getFileSystemView().getRoots();
                }
                if (PlatformInfo.isMacOs) {
                    return getDefaultRoots(true);
                }
                return getDefaultRoots(false);
            }
            catch (SecurityException ex) {
                CommonUtils.logException(ex);
                return null;
            }
        }
        File[] files = null;
        try {
            FileFilter filter = null;
            // listMode must not be null: switching on null throws NullPointerException, which is
            // not caught here.
            switch (listMode) {
                case FoldersAndFiles:
                    filter = FileListing.folderOrFileFilter;
                    break;
                case FoldersOnly:
                    filter = FileListing.folderFilter;
                    break;
                case FilesOnly:
                    filter = FileListing.fileOnlyFilter;
                    break;
                default:
                    break;
            }
            // Hidden files are excluded before the filter is applied.
            final File[] allFiles = FileSystemView.getFileSystemView().getFiles(folder, true);
            final ArrayList list = new ArrayList();
            for (final File candidate : allFiles) {
                if (filter.accept(candidate)) {
                    list.add(candidate);
                }
            }
            files = (File[]) list.toArray(new File[0]);
            if (sort && files != null) {
                Arrays.sort(files, FileListing.folderFirstComparator);
            }
        }
        catch (InternalError internalError) {}
        return files;
    }
    
    /**
     * Lists the path's current folder sorted folder-first; an empty path has no current folder and
     * so yields the roots. A null listing or any exception, which is logged, leaves the list
     * empty.
     */
    public static ArrayList listFilesOf(final FolderPath folderPath, final ListMode listMode, final boolean b) {
        final ArrayList<Object> list = new ArrayList<Object>();
        try {
            final File[] listFiles;
            if ((listFiles = listFiles(folderPath.getCurrentFolder(), listMode, true)) != null) {
                list.addAll(Arrays.asList(listFiles));
            }
        }
        catch (Exception ex) {
            CommonUtils.logException(ex);
        }
        return list;
    }
}
