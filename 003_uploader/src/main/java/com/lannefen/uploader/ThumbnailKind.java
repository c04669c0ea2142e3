/*
 * Enumeration of six thumbnail kinds; no constant carries data or behaviour.
 */
package com.lannefen.uploader;

public enum ThumbnailKind {
    FolderPaneThumbnail,
    UploadPaneThumbnail,
    FolderPaneTileThumbnail,
    UploadPaneTileThumbnail,
    ListIcon,
    ExtraThumbnail;

}
