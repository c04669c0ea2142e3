/*
 * Contract for the pieces of an item cell that ItemPanel and the labels implement:
 * updateVisibility decides whether the piece shows for an item, and updateState applies hover and
 * tooltips for a pointer location or null.
 */
package com.lannefen.uploader.gui.listviews;

import java.awt.Point;

import javax.swing.JComponent;

import com.lannefen.uploader.FileItem;
import com.lannefen.uploader.gui.CustomizableComponent;

public interface ListElement {
    void updateVisibility(ItemListView itemListView, FileItem fileItem, boolean z, boolean z2);

    void updateState(ItemListView itemListView, JComponent jComponent, FileItem fileItem, boolean z, boolean z2, Point point);

    CustomizableComponent getKind();

    JComponent asComponent();

    boolean isHovered();
}
