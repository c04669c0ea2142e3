/*
 * Runnable that ticks the input panel's checkbox only when at least one item is selected and all
 * active items are selected, then repaints; for example, 0 of 0 leaves it unticked.
 */
package com.lannefen.uploader.gui.filelist;

final class CounterUpdater implements Runnable {
    private InputPanel owner;

    CounterUpdater(InputPanel inputpanel) {
        this.owner = inputpanel;
    }

    public final void run() {
        FolderFileList folderlistmodel = this.owner.scrollPane.getFolderModel();
        this.owner.checkBox.setSelected(folderlistmodel.countSelected() > 0 && folderlistmodel.countSelected() == folderlistmodel.countActive());
        this.owner.scrollPane.repaint();
    }

}
