/*
 * Declares what the uploader expects from a list view: its Swing component and parent scroll pane,
 * scroll steps, popup and drop handling, name filtering and column sorting of its item model,
 * refresh, selection by index or by item, and selection listeners. It extends ItemListener as
 * well.
 */
package com.lannefen.uploader.gui.listviews;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.event.ListSelectionListener;

import com.lannefen.uploader.ItemListener;
import com.lannefen.uploader.gui.filelist.DragSelectScrollPane;
import com.lannefen.uploader.gui.listviews.model.NameFilter;
import com.lannefen.uploader.gui.listviews.model.SortableItemModel;
import com.lannefen.uploader.util.FileColumn;
import com.lannefen.uploader.util.ViewMode;
import com.lannefen.uploader.view.UploaderContext;

public interface ListPane extends ItemListener {
	UploaderContext getContext();

	JComponent getComponent();
	/**
	 * Forwards to getComponent, so an implementer needs to supply only that one method.
	 */
	default JComponent getAsComponent() { return getComponent(); }

	void setParentPane(DragSelectScrollPane pane);

	/**
	 * Mirrors the signature of Swing's Scrollable.getScrollableUnitIncrement.
	 */
	int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction);

	boolean isPopupEnabled();

	void showPopupAt(Point point, List items);

	void handleDrop(Point point, List items);

	void setFilter(NameFilter filter);

	void setSortOrder(FileColumn column);

	void refresh();

	void scrollToIndex(int index);

	ViewMode getViewMode();

	ViewDelegate getDelegate();

	SortableItemModel getItemModel();

	FileColumn getSortOrder();

	int getSelectionAnchor();

	void selectAll();

	void clearSelection();

	boolean isSelectedIndex(int index);

	List getSelectedItems();

	void setSelectedItems(List items);

	int[] getSelectedIndices();

	void setSelectedIndices(int[] indices);

	void addListSelectionListener(ListSelectionListener listener);

	void removeListSelectionListener(ListSelectionListener listener);
}
