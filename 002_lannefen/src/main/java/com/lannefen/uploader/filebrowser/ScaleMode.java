package com.lannefen.uploader.filebrowser;

public enum ScaleMode
{
    Fit, 
    Width, 
    Height, 
    ActualSize, 
    OrientationalFit;
}
