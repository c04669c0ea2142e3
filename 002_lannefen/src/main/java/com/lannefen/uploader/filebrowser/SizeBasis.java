package com.lannefen.uploader.filebrowser;

public enum SizeBasis
{
    ByPackageSize, 
    BySourceSize;
}
