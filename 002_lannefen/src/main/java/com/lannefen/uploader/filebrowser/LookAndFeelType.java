/*
 * The file dialog's look and feel types under the name that the file chooser and the 002 context use:
 * the values of the FileDialogMode setting (util.FileDialogMode).
 */
package com.lannefen.uploader.filebrowser;

import com.lannefen.uploader.util.FileDialogMode;

public final class LookAndFeelType {
    public static final FileDialogMode Standard = FileDialogMode.Standard;
    public static final FileDialogMode MacOSNative = FileDialogMode.MacOSNative;

    private LookAndFeelType() {
    }
}
