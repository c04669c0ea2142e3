package com.lannefen.uploader.filebrowser;

public enum LayoutMode
{
    OnePane, 
    ThreePanes;
}
