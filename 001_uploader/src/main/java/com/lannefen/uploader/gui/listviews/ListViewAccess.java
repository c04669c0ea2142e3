/*
 * Abstracts the list component behind the file views: geometry and hit testing, selection, the
 * item model, sort order and view mode. In this package, the context menu uses it to find the item
 * under the pointer, read the current view mode and sort order, and count rows. The action
 * listener uses it to apply a new sort order.
 */
package com.lannefen.uploader.gui.listviews;

import com.lannefen.uploader.FileItem;
import com.lannefen.uploader.gui.CustomizableComponent;
import com.lannefen.uploader.gui.listviews.model.SortableItemModel;
import com.lannefen.uploader.util.FileColumn;
import com.lannefen.uploader.util.ViewMode;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.ListSelectionModel;

interface ListViewAccess {

    java.awt.Rectangle getItemBounds(int item);

    java.awt.Rectangle getCellBounds(int firstIndex, int lastIndex);

    void addSelectionInterval(int anchorRow, int leadRow);

    void setSelectionInterval(int index0, int index1);

    void setSelectedIndices(int[] indices);

    int getSelectionAnchor();

    int[] getSelectedIndices();

    int[] getPendingIndices();

    javax.swing.JComponent getComponent();

    int locationToIndex(java.awt.Point point);

    javax.swing.JComponent getRendererComponent(int index);

	javax.swing.JComponent decorateComponent(JComponent component, CustomizableComponent customizableComponent);

	SortableItemModel getItemModel();

	void setSortOrder(FileColumn sortOrder);

	void repaint(java.awt.Rectangle bounds);

	boolean hasFocus();

	void setSelectionModel(ListSelectionModel selections);

	void clearSelection();

	/**
	 * The context menu passes the index returned by locationToIndex for the click point.
	 */
	FileItem getItemAt(int hoveredIndex);

	boolean isSelectedIndex(int i);

	Rectangle getVisibleRect();

	void scrollRectToVisible(Rectangle rectangle);

	int getRowHeight();

	ViewMode getViewMode();

	FileColumn getSortOrder();

	boolean isPointInCell(Rectangle bounds, Point point);

	int getFirstVisibleIndex();

	int getLastVisibleIndex();

}
