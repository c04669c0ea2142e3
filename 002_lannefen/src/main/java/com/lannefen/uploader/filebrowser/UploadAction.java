package com.lannefen.uploader.filebrowser;

public enum UploadAction
{
    Skip, 
    Show, 
    Upload;
}
