/*
 * Accepts exactly the entries CommonUtils.isNavigableFile approves, for folders-only listings.
 */
package com.lannefen.uploader.util;

import com.lannefen.uploader.util.CommonUtils;

import java.io.File;
import java.io.FileFilter;

final class FolderFilter implements FileFilter
{
    public final boolean accept(final File file) {
        return CommonUtils.isNavigableFile(file);
    }
}
