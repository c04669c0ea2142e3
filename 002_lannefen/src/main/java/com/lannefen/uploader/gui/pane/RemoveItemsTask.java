package com.lannefen.uploader.gui.pane;

import java.util.List;

final class RemoveItemsTask implements Runnable {
    private SplitUploadPanel owner;
    private List items;

    RemoveItemsTask(SplitUploadPanel panel, List list) {
        this.owner = panel;
        this.items = list;
    }

    public final void run() {
        this.owner.fileList.removeItems(this.items);
        if (this.owner.progressPanel != null) {
            this.owner.progressPanel.setItemCount(this.items.size());
        }
        if (this.owner.fileList.getParentPane() != null) {
            ((InputPanel)this.owner.fileList.getParentPane().getParent()).refreshLater(-1);
        }
    }

}
