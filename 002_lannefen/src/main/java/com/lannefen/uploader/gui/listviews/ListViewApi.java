/*
 * Contract for a list view used by the uploader panes. It exposes the Swing component and its
 * owner pane, the item and sorted models, sorting by a FileColumn, name filtering, and dropping or
 * moving items at a point. It also covers a hover row, the anchor index, index-based selection
 * with listeners, and the view mode. Through ThumbnailListener, an implementation also receives
 * thumbnail notifications. Items are passed as raw Lists, so callers cast the elements themselves.
 */
package com.lannefen.uploader.gui.listviews;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.event.ListSelectionListener;

import com.lannefen.uploader.ThumbnailListener;
import com.lannefen.uploader.filebrowser.FileColumn;
import com.lannefen.uploader.filebrowser.ViewMode;
import com.lannefen.uploader.gui.listviews.model.NameFilter;
import com.lannefen.uploader.gui.listviews.model.SortedItemModel;
import com.lannefen.uploader.gui.pane.AbstractListPane;
import com.lannefen.uploader.watermark.UploaderContext;

public interface ListViewApi extends ThumbnailListener {
    UploaderContext getConfig();

    JComponent getComponent();

    void setOwner(AbstractListPane pane);

    int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction);

    boolean isEnabled();

    void dropItems(Point point, List items);

    void moveItems(Point point, List items);

    void setFilter(NameFilter filter);

    void sortBy(FileColumn column);

    void clearItems();

    void setHoverRow(int row);

    ViewMode getViewMode();

    ViewDelegate getDelegate();

    SortedItemModel getSortedModel();

    FileColumn getSortColumn();

    int getAnchorIndex();

    void selectAll();

    void clearSelection();

    boolean isSelectedIndex(int index);

    List getItems();

    void setItems(List items);

    int[] getSelectedIndices();

    void setSelectedIndices(int[] indices);

    void addListSelectionListener(ListSelectionListener listener);

    void removeListSelectionListener(ListSelectionListener listener);
}
