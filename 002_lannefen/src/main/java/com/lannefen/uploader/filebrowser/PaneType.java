package com.lannefen.uploader.filebrowser;

public enum PaneType
{
    FolderPane, 
    UploadPane;
}
