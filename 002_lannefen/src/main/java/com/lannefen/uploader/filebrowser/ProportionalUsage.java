package com.lannefen.uploader.filebrowser;

public enum ProportionalUsage
{
    Use, 
    ProportionalOnly, 
    DontUse;
}
