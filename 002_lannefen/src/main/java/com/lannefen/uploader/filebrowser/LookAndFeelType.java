package com.lannefen.uploader.filebrowser;

public enum LookAndFeelType
{
    Standard, 
    MacOSNative;
}
