package com.lannefen.uploader.filebrowser;

public enum QualityLevel
{
    Low, 
    Medium, 
    High;
}
