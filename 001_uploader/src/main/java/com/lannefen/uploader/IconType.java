/*
 * The kinds of icon image; EnumMapping gives case numbers to the first two.
 */
package com.lannefen.uploader;

public enum IconType
{
   FolderPaneThumbnail,
   UploadPaneThumbnail,
   FolderPaneTileThumbnail,
   UploadPaneTileThumbnail,
   ListIcon,
   ExtraThumbnail
}
