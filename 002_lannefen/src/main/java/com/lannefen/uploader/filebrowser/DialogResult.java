package com.lannefen.uploader.filebrowser;

public enum DialogResult
{
    Ok, 
    Cancel;
}
