package com.lannefen.uploader.filebrowser;

import java.io.File;
import java.io.FileFilter;

final class FolderOrFileFilter implements FileFilter
{
    public final boolean accept(final File file) {
        return AppLog.isFolder(file) || AppLog.isRegularFile(file);
    }
}
