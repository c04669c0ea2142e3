/*
 * Layouts a file view can use: thumbnails, tiles, details or list.
 */
package com.lannefen.uploader.util;

public enum ViewMode
{
    Thumbnails, 
    Tiles, 
    Details, 
    List;
}
