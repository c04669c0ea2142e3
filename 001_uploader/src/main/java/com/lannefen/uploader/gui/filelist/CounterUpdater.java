/*
 * Run on the event dispatch thread after the upload list's count changed: the check-all box of the
 * folder pane is checked when every allowed item of the folder is checked.
 */
package com.lannefen.uploader.gui.filelist;

final class CounterUpdater implements Runnable {
    private InputPanel owner;

    CounterUpdater(InputPanel owner) {
        this.owner = owner;
    }

    public final void run() {
        FolderFileList folder = this.owner.scrollPane.getFolderModel();
        this.owner.checkBox.setSelected(folder.countSelected() > 0 && folder.countSelected() == folder.countActive());
        this.owner.scrollPane.repaint();
    }
}
