package com.lannefen.uploader;

import com.lannefen.uploader.gui.BorderStyle;

/** Case numbers of UploaderPanel's switches on BorderStyle and IconType, indexed by the constant's ordinal (0: no case). */
final class EnumMapping {
    static final int[] layoutMap = new int[BorderStyle.values().length];
    static final int[] thumbnailMap = new int[IconType.values().length];

    static {
        layoutMap[BorderStyle.Fixed3D.ordinal()] = 1;
        layoutMap[BorderStyle.FixedSingle.ordinal()] = 2;
        layoutMap[BorderStyle.None.ordinal()] = 3;
        thumbnailMap[IconType.FolderPaneThumbnail.ordinal()] = 1;
        thumbnailMap[IconType.UploadPaneThumbnail.ordinal()] = 2;
    }
}
