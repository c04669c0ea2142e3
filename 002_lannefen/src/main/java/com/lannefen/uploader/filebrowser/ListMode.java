package com.lannefen.uploader.filebrowser;

public enum ListMode
{
    FoldersOnly, 
    FilesOnly, 
    FoldersAndFiles;
}
