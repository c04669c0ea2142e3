package com.lannefen.uploader.gui.pane;

import com.lannefen.uploader.gui.FocusItemProvider;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class FooterComponents implements FocusItemProvider {
    private SplitUploadPanel owner;

    FooterComponents(SplitUploadPanel panel) {
        this.owner = panel;
    }

    public final List getItems() {
        if (owner.isCompact() && this.owner.progressPanel == null) {
            return new ArrayList();
        }
        else if (!owner.isCompact() && owner.fileList.getQueueModel().size() != 0) {
            return this.owner.progressPanel == null ? Arrays.asList(this.owner.fileList) : Arrays.asList(this.owner.progressPanel, this.owner.fileList);
        }
        return this.owner.progressPanel == null ? new ArrayList() : Arrays.asList(this.owner.progressPanel);
    }

    public final Component getDefaultComponent() {
        return null;
    }

}
