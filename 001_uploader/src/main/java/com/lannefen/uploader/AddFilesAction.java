package com.lannefen.uploader;

/** AddFiles() of the page script: opens the dialog that adds files to the upload list, through ReloadAction. */
final class AddFilesAction extends ReloadAction {
    AddFilesAction(Uploader uploader) {
        super(uploader);
    }
}
