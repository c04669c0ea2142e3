/*
 * Identifies the two panes: the folder pane and the upload pane.
 */
package com.lannefen.uploader.util;

public enum PaneType
{
    FolderPane, 
    UploadPane;
}
