package com.lannefen.uploader.filebrowser;

public enum ViewMode
{
    Thumbnails, 
    Tiles, 
    Details, 
    List;
}
