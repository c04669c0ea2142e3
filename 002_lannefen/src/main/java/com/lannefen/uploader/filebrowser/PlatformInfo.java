/*
 * Platform facts read once from system properties when the interface is initialized, then shared
 * as constants by the browser code.
 */
package com.lannefen.uploader.filebrowser;

import com.lannefen.uploader.util.CommonUtils;

import java.awt.Color;
import java.awt.Dimension;

public interface PlatformInfo
{
    public static final Dimension iconSize = createIconSize();
    /**
     * The folder where pasted clipboard images are saved.
     */
    static final String tempDir = System.getProperty("java.io.tmpdir");
    /**
     * Any OS name that neither starts with "win" nor contains "mac" counts, for example "SunOS".
     */
    static final boolean isLinux = !System.getProperty("os.name").toLowerCase().startsWith("win") && System.getProperty("os.name").toLowerCase().indexOf("mac") < 0;
    static final boolean isWindows = System.getProperty("os.name").toLowerCase().startsWith("win");
    static final boolean isMacOs = detectMacOs();
    /** Windows before Vista, whose pointer position the list views don't poll (see detectMacOs). */
    static final boolean mouseTrackingDisabled = isWindows && System.getProperty("os.name").toLowerCase().indexOf("vista") < 0
            && System.getProperty("os.version").toLowerCase().indexOf("6") < 0 && System.getProperty("os.version").toLowerCase().indexOf("7") < 0
            && !System.getProperty("os.version").startsWith("1");
    static final String userName = System.getProperty("user.name");
    
    private static Dimension createIconSize() {
        new Color(230, 230, 230);
        return CommonUtils.getUsableScreenSize();
    }
    
    private static boolean detectMacOs() {
        if (System.getProperty("os.name").toLowerCase().indexOf("vista") < 0 && PlatformInfo.isWindows && System.getProperty("os.version").toLowerCase().indexOf("6") < 0) {
            System.getProperty("os.version").toLowerCase().indexOf("7");
        }
        // True whenever os.name contains "mac", ignoring case, for example "Mac OS X".
        return System.getProperty("os.name").toLowerCase().indexOf("mac") >= 0;
    }
}
