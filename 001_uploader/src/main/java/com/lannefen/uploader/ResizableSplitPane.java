/*
 * Split pane whose minimum size follows the view mode: full view keeps the standard minimum,
 * otherwise height comes from the container and queue panel.
 */
package com.lannefen.uploader;

import com.lannefen.uploader.gui.filelist.QueuePanel;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JSplitPane;

final class ResizableSplitPane extends JSplitPane {
    private QueuePanel layout;
    private UploaderPanel owner;

    ResizableSplitPane(UploaderPanel owner, int orientation, Component left, Component right, QueuePanel layout) {
        super(1, left, right);
        this.owner = owner;
        this.layout = layout;
    }

    @Override
    public final Dimension getMinimumSize() {
        if (this.owner.context.fullView.isEnabled()) {
            return super.getMinimumSize();
        } else {
            int containerHeight = this.owner.context.viewRefresher.getContainer().getHeight();
            Dimension layoutMinimum = this.layout.getMinimumSize();

            // Container height minus the queue panel's minimum height plus 1, e.g. 600 and 200
            // give 401; width stays 0.
            return new Dimension(0, containerHeight - layoutMinimum.height + 1);
        }
    }
}
