package com.lannefen.uploader.gui.pane;

final class SelectionSyncTask implements Runnable {
    private InputPanel owner;

    SelectionSyncTask(InputPanel inputpanel) {
        this.owner = inputpanel;
    }

    public final void run() {
        FolderListModel folderlistmodel = this.owner.scrollPane.getFolderModel();
        this.owner.checkBox.setSelected(folderlistmodel.countFlagged() > 0 && folderlistmodel.countFlagged() == folderlistmodel.countActive());
        this.owner.scrollPane.repaint();
    }

}
