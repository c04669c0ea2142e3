package com.lannefen.uploader;

public enum ThumbnailType
{
   FolderPaneThumbnail,
   UploadPaneThumbnail,
   FolderPaneTileThumbnail,
   UploadPaneTileThumbnail,
   ListIcon,
   ExtraThumbnail
}
