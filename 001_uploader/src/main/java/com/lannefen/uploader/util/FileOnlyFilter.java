/*
 * Accepts exactly the entries that CommonUtils.isVisibleFile approves, for files-only listings.
 */
package com.lannefen.uploader.util;

import com.lannefen.uploader.util.CommonUtils;

import java.io.File;
import java.io.FileFilter;

final class FileOnlyFilter implements FileFilter
{
    public final boolean accept(final File file) {
        return CommonUtils.isVisibleFile(file);
    }
}
