package com.lannefen.uploader;

import com.lannefen.uploader.util.FolderProcessingMode;

/**
 * The name under which FolderItem and UploaderPanel compare the folder processing mode: the values of
 * {@link FolderProcessingMode}, the type that the FolderProcessingMode setting holds.
 */
public final class UploadAction {
    public static final FolderProcessingMode Skip = FolderProcessingMode.Skip;
    public static final FolderProcessingMode Show = FolderProcessingMode.Show;
    public static final FolderProcessingMode Upload = FolderProcessingMode.Upload;

    private UploadAction() {
    }
}
