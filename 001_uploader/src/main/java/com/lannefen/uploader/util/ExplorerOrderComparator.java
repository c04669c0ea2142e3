/*
 * Orders File objects as a file explorer lists them: every folder sorts before every non-folder,
 * and within each group entries compare by their system display name using natural string
 * ordering.
 */
package com.lannefen.uploader.util;

import com.lannefen.uploader.util.CommonUtils;

import java.io.File;
import java.util.Comparator;

import com.lannefen.uploader.filebrowser.NaturalStringComparator;

final class ExplorerOrderComparator implements Comparator
{
    public final int compare(final Object o, final Object o2) {
        final File file = (File)o;
        final File file2 = (File)o2;
        final File file3 = file;
        if (file.isDirectory() && !file2.isDirectory()) {
            return -1;
        }
        if (!file3.isDirectory() && file2.isDirectory()) {
            return 1;
        }
        // Reached only when both are folders or both are not.
        final String systemDisplayName = CommonUtils.getFileSystemView().getSystemDisplayName(file3);
        final String systemDisplayName2 = CommonUtils.getFileSystemView().getSystemDisplayName(file2);
        return new NaturalStringComparator().compare(systemDisplayName, systemDisplayName2);
    }
}
