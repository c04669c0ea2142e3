/*
 * Declares the list-view operations a delegate can call without knowing the concrete view:
 * sorting, view mode, visible range, hit testing, selection, repainting and item geometry. Several
 * signatures take the same arguments as JList's methods of those names, such as
 * locationToIndex(Point), getCellBounds(int, int) and setSelectionInterval(int, int).
 */
package com.lannefen.uploader.gui.listviews;

import com.lannefen.uploader.ImageEvent;
import com.lannefen.uploader.filebrowser.FileColumn;
import com.lannefen.uploader.gui.ButtonId;
import com.lannefen.uploader.gui.listviews.model.SortedItemModel;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.ListSelectionModel;

/**
 * ListViewContextMenu and its listeners call methods with these names on the delegate's view:
 * sortBy, getViewMode, getSortColumn, locationToIndex, getItemAt and getRenderingModel.
 */
interface ViewDelegate2
{
	public void sortBy(FileColumn c);
	public int getFirstVisibleIndex();
	public boolean containsPoint(Rectangle r, Point p);
	public com.lannefen.uploader.filebrowser.ViewMode getViewMode();
	public javax.swing.JComponent getButton(javax.swing.JComponent component, ButtonId id);
	public int getLastVisibleIndex();
	public FileColumn getSortColumn();
	public void scrollRectToVisible(Rectangle r);
	public Rectangle getVisibleRect();
	public boolean isSelectedIndex(int index);
	public ImageEvent getItemAt(int index);
	public void clearSelection();
	public void setSelectionModel(ListSelectionModel model);
	public void repaint(Rectangle r);
	public boolean hasFocus();
	public SortedItemModel getRenderingModel();
	public JComponent getItemComponent(int index);
	public int locationToIndex(Point point);
	public JComponent getListComponent();
	public int[] getAnchorIndices();
	public int[] getSelectedIndices();
	public int getLeadIndex();
	public void setSelectedIndices(int[] indices);
	public void setSelectionInterval(int fromIndex, int toIndex);
	public void addSelectionInterval(int fromIndex, int toIndex);
	public Rectangle getCellBounds(int fromIndex, int toIndex);
	public Rectangle getItemBounds(int index);

	public int getRowHeight();
}
