package com.lannefen.uploader.filebrowser;

public enum ContentAlignment
{
    Center, 
    TopLeft, 
    TopCenter, 
    TopRight, 
    CenterLeft, 
    CenterRight, 
    BottomLeft, 
    BottomCenter, 
    BottomRight;
}
