/*
 * Background task that adds to a caller-supplied list the entries FileListing.listFiles returns
 * for one folder in FoldersOnly mode; onDone does nothing, so the caller reads the list itself.
 */
package com.lannefen.uploader.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import com.lannefen.uploader.threading.AsyncOperation;

final class FolderReadTask extends AsyncOperation
{
    private ArrayList items;
    private File folder;

    FolderReadTask(FolderPath folderPath, ArrayList items, File folder)
    {
        this.items = items;
        this.folder = folder;
    }

    @Override
    protected final void onBackground()
    {
        items.addAll(Arrays.asList(FileListing.listFiles(folder, ListMode.FoldersOnly, false)));
    }

    @Override
    protected final void onDone() { }
}
