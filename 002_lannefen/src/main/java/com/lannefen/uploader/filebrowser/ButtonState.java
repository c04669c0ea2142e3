package com.lannefen.uploader.filebrowser;

public enum ButtonState
{
    Normal, 
    NormalFocused, 
    Pressed, 
    Hovered, 
    HoveredFocused, 
    Disabled;
}
