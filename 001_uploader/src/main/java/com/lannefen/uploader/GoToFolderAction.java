package com.lannefen.uploader;

/** GoToFolder(path) of the page script: opens the folder in the folder pane, through ValidateAction. */
final class GoToFolderAction extends ValidateAction {
    GoToFolderAction(Uploader uploader, String path) {
        super(uploader, path);
    }
}
