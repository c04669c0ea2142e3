/*
 * Three folder modes, skip, show or upload, with no behavior here.
 */
package com.lannefen.uploader.util;

public enum FolderProcessingMode
{
    Skip, 
    Show, 
    Upload;
}
