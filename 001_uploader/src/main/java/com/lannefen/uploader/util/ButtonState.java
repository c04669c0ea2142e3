/*
 * Visual states a drawn button can take, covering focus and disabled.
 */
package com.lannefen.uploader.util;

public enum ButtonState
{
    Normal, 
    NormalFocused, 
    Pressed, 
    Hovered, 
    HoveredFocused, 
    Disabled;
}
