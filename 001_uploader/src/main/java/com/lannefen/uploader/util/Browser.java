package com.lannefen.uploader.util;

import com.lannefen.uploader.filebrowser.PlatformInfo;

import java.awt.Dimension;

/** 001's name of filebrowser.PlatformInfo, with the member names that 001's callers read. */
public interface Browser extends PlatformInfo
{
    static final boolean isMac = isMacOs;
    static final boolean mac = isMacOs;
    static final boolean windows = isWindows;
    static final boolean openDisabled = isLinux;
    static final String tempPath = tempDir;
    static final Dimension screenSize = iconSize;
}
