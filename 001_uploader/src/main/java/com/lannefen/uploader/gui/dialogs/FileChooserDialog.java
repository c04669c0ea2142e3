/* The panel's name for the file chooser (gui.dialog.FileChooser), with the member names that the panel calls. */
package com.lannefen.uploader.gui.dialogs;

import com.lannefen.uploader.gui.dialog.FileChooser;
import com.lannefen.uploader.view.UploaderContext;

import java.awt.Component;
import java.io.File;

public final class FileChooserDialog extends FileChooser {
    public FileChooserDialog(UploaderContext context, File directory, boolean isFolderSelector) {
        super(context, directory, isFolderSelector);
    }

    public final boolean showDialog(Component parent) {
        return choose(parent);
    }

    public final File getCurrentDirectory() {
        return getDirectory();
    }
}
