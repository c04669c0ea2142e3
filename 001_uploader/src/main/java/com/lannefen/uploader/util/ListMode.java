/*
 * Selects which entries a folder listing returns: folders, files or both.
 */
package com.lannefen.uploader.util;

public enum ListMode
{
    FoldersOnly, 
    FilesOnly, 
    FoldersAndFiles;
}
