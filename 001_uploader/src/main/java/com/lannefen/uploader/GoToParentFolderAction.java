package com.lannefen.uploader;

/** GoToParentFolder() of the page script, through CheckDirAction. */
final class GoToParentFolderAction extends CheckDirAction {
    GoToParentFolderAction(Uploader uploader) {
        super(uploader);
    }
}
