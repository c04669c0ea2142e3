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
	default JComponent getAsComponent() { return getComponent(); }

	void setParentPane(DragSelectScrollPane paramDragSelectScrollPane);

	int getScrollableUnitIncrement(Rectangle paramRectangle, int paramInt1, int paramInt2);

	boolean isPopupEnabled();

	void showPopupAt(Point paramPoint, List paramList);

	void handleDrop(Point paramPoint, List paramList);

	void setFilter(NameFilter paramFilter);

	void setSortOrder(FileColumn paramSelectionModel);

	void refresh();

	void scrollToIndex(int paramInt);

	ViewMode getViewMode();

	ViewDelegate getDelegate();

	SortableItemModel getItemModel();

	FileColumn getSortOrder();

	int getSelectionAnchor();

	void selectAll();

	void clearSelection();

	boolean isSelectedIndex(int paramInt);

	List getSelectedItems();

	void setSelectedItems(List paramList);

	int[] getSelectedIndices();

	void setSelectedIndices(int[] paramArrayOfInt);

	void addListSelectionListener(ListSelectionListener paramListSelectionListener);

	void removeListSelectionListener(ListSelectionListener paramListSelectionListener);
}
