/*
 * Base for the icon labels inside an item cell. A label shows only when the item has a file item,
 * is not uploading and the subclass's isVisibleFor approves. By default that test passes through a
 * flag that is true only while uploads are stopped and the row is hovered or the label's kind is
 * hovered on a selected row. updateState swaps the skin's Normal and Hovered icons and sets the
 * cell tooltip under the pointer. For hover-enabled labels it also records the hover in the list's
 * shared item-state map.
 */
package com.lannefen.uploader.gui.listviews;

import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;

import com.lannefen.uploader.FileItem;
import com.lannefen.uploader.FileState;
import com.lannefen.uploader.gui.CustomizableComponent;
import com.lannefen.uploader.util.ButtonState;
import com.lannefen.uploader.view.UploaderContext;

abstract class StateLabel extends JLabel implements ListElement {
    protected UploaderContext context;
    private CustomizableComponent kind;
    private boolean hoverEnabled;
    private boolean hovered;

    protected StateLabel(UploaderContext context2, CustomizableComponent kind2, boolean hover) {
        this.context = context2;
        this.kind = kind2;
        this.hoverEnabled = hover;
        this.hovered = false;
        setIconTextGap(0);
        setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        setHovered(false);
    }

    @Override // com.lannefen.uploader.gui.listviews.ListElement
    public final JComponent asComponent() {
        return this;
    }

    @Override // com.lannefen.uploader.gui.listviews.ListElement
    public final CustomizableComponent getKind() {
        return this.kind;
    }

    @Override // com.lannefen.uploader.gui.listviews.ListElement
    public void updateVisibility(ItemListView view, FileItem item, boolean selected, boolean rowHovered) {
        boolean processed = item.getState() == FileState.Uploading;
        // On a selected row, a kind marked Hovered in the shared map counts as hovered, so
        // hovering a button on one selected item highlights the same button on every selected
        // item.
        boolean hovered2 = selected && isHoveredIn(view);
        boolean flag = false;
        // While uploads are running the flag stays false, whatever the hover state.
        if (this.context.uploadController.getStatus().isRunning()) {
            flag = false;
        } else if (!rowHovered && !hovered2) {
            flag = false;
        } else {
            flag = true;
        }
        setVisible(item.getFileItem() != null && !processed && isVisibleFor(item, flag));
    }

    @Override // com.lannefen.uploader.gui.listviews.ListElement
    public void updateState(ItemListView view, JComponent cellRenderer, FileItem item, boolean selected, boolean dragging, Point location) {
        if (!isVisible()) {
            return;
        }
        boolean hovered2 = selected && isHoveredIn(view);
        boolean hover = dragging && location != null && contains(location);
        setHovered(hover || hovered2);
        if (hover) {
            cellRenderer.setToolTipText(getTooltip(item));
        }
        if (dragging && this.hoverEnabled) {
            // Hovered is stored only when the row is selected and the pointer is over this label;
            // any other pointer update on such a row resets the kind to Normal.
            view.setItemState(this.kind, selected && hover ? ButtonState.Hovered : ButtonState.Normal);
        }
    }

    @Override // com.lannefen.uploader.gui.listviews.ListElement
    public boolean isHovered() {
        return this.hovered;
    }

    /**
     * The default shows the label only when the flag computed by updateVisibility is true.
     */
    protected boolean isVisibleFor(FileItem item, boolean rowHovered) {
        return rowHovered;
    }

    protected String getTooltip(FileItem item) {
        return this.context.skin.getTooltip(this.kind);
    }

    protected void setHovered(boolean hover) {
        this.hovered = hover;
        setIcon(this.context.skin.getIcon(this.kind, hover ? ButtonState.Hovered : ButtonState.Normal));
    }

    private final boolean isHoveredIn(ItemListView view) {
        return this.hoverEnabled && view.getItemState(this.kind) == ButtonState.Hovered;
    }
}
