/*
 * Lays out a list-mode cell as one horizontal row: checkbox, the icon centred in a fixed square
 * box, text, and trailing glue that takes the spare width. The constructor derives the cell height
 * from the list icon size. Each render gives the icon the focus border only when a thumbnail
 * exists, and highlighting swaps the checkbox in or out of the row.
 */
package com.lannefen.uploader.gui.listviews;

import com.lannefen.uploader.IconType;
import com.lannefen.uploader.view.UploaderContext;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JList;

public final class ListIconRenderer extends ItemCellRenderer {
    private Box iconBox;
    private Container contentPanel2;
    private JComponent spacer;

    public ListIconRenderer(UploaderContext uploaderContext) {
        super(uploaderContext);
        this.iconBox = Box.createHorizontalBox();
        this.iconBox.add(Box.createHorizontalGlue());
        this.iconBox.add(this.iconLabel);
        this.iconBox.add(Box.createHorizontalGlue());
        // The square's side is the icon size plus 4, so a 16-pixel icon gives a 20-pixel box.
        int mega = this.context.getIconSize(IconType.ListIcon) + 4;
        this.iconBox.setMaximumSize(new Dimension(mega, mega));
        this.iconBox.setPreferredSize(new Dimension(mega, mega));
        // The inherited index field gets the box side, plus the panel's top and bottom insets,
        // plus padding and one pixel above and below. With a 20 box, no insets and padding 2, that
        // is 20 + 0 + 0 + 6 = 26.
        this.index = mega + this.contentPanel.getInsets().top + this.contentPanel.getInsets().bottom + 2 * (this.verticalPadding + 1);
        // The spacer is the checkbox's size, so swapping one for the other keeps the icon and text
        // in place.
        this.spacer = (JComponent)Box.createRigidArea(this.checkBox.getPreferredSize());
        this.spacer.setAlignmentX(this.checkBox.getAlignmentX());
        this.contentPanel.setLayout(new BoxLayout(this.contentPanel, BoxLayout.X_AXIS));
        this.contentPanel.add(this.checkBox);
        this.contentPanel.add(this.iconBox);
        this.contentPanel.add(Box.createHorizontalStrut(4));
        this.contentPanel.add(this.textLabel);
        this.contentPanel.add(Box.createHorizontalStrut(4));
        this.contentPanel.add(Box.createHorizontalGlue());
        this.contentPanel2 = this.contentPanel;
    }

    @Override
    protected final IconType getRenderSpec() {
        return IconType.ListIcon;
    }

    @Override
    public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (this.item.getThumbnail(IconType.ListIcon) == null) {
            this.iconLabel.setBorder(null);
        } else {
            this.iconLabel.setBorder(this.focusBorder);
        }
        return this;
    }

    @Override
    protected final void setHighlighted(boolean highlighted) {
        if (highlighted) {
            // This guard stops the checkbox being inserted twice. Removing the spacer does nothing
            // if it is absent.
            if (this.checkBox.getParent() != this.contentPanel2) {
                this.contentPanel2.remove(this.spacer);
                this.contentPanel2.add(this.checkBox, 0);
            }
            this.checkBox.setSelected(this.item.isPending());
            return;
        }
        // Without a highlight the checkbox leaves the row. Only the two-pane layout puts the
        // spacer back at the front, so one-pane rows shift left.
        if (this.checkBox.getParent() == this.contentPanel2) {
            this.contentPanel2.remove(this.checkBox);
            if (this.context.controller.isTwoPanesLayout()) {
                this.contentPanel2.add(this.spacer, 0);
            }
        }
    }

    @Override
    final ItemCellRenderer copy() {
        return new ListIconRenderer(this.context);
    }
}
