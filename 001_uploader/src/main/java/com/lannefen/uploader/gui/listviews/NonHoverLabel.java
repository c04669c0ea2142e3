/*
 * Base for state labels that never show hover. The hover flag stays false, so the Normal icon is
 * always installed, and the constructor turns off use of the list's shared item-state map.
 * Visibility depends only on isVisibleFor with a false flag, ignoring selection and upload status.
 * updateState only sets the cell tooltip when the pointer is over the label.
 */
package com.lannefen.uploader.gui.listviews;

import java.awt.Point;

import javax.swing.JComponent;

import com.lannefen.uploader.FileItem;
import com.lannefen.uploader.gui.CustomizableComponent;
import com.lannefen.uploader.view.UploaderContext;

abstract class NonHoverLabel extends StateLabel {
    protected NonHoverLabel(UploaderContext context, CustomizableComponent kind) {
        super(context, kind, false);
    }

    @Override // com.lannefen.uploader.gui.listviews.StateLabel, com.lannefen.uploader.gui.listviews.ListElement
    public final boolean isHovered() {
        return false;
    }

    @Override // com.lannefen.uploader.gui.listviews.StateLabel
    protected final void setHovered(boolean hover) {
        // Every request, including the one from the StateLabel constructor, installs the Normal
        // icon.
        super.setHovered(false);
    }

    @Override // com.lannefen.uploader.gui.listviews.StateLabel, com.lannefen.uploader.gui.listviews.ListElement
    public final void updateVisibility(ItemListView view, FileItem item, boolean selected, boolean rowHovered) {
        setVisible(isVisibleFor(item, false));
    }

    @Override // com.lannefen.uploader.gui.listviews.StateLabel, com.lannefen.uploader.gui.listviews.ListElement
    public final void updateState(ItemListView view, JComponent cellRenderer, FileItem item, boolean selected, boolean dragging, Point location) {
        if (isVisible() && dragging && location != null && contains(location)) {
            cellRenderer.setToolTipText(getTooltip(item));
        }
        super.setHovered(false);
    }
}
