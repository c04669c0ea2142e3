/*
 * A Swing list that lays file items out as wrapping cells over a sortable, filterable model built
 * on a file list, and renders them as thumbnails, tiles or list icons. Most behavior, including
 * mouse, keys, focus, drops, selection saving, borders and colors, is forwarded to a ViewDelegate
 * that the view creates and that CellUpdater also reaches. The view keeps a shared map from cell
 * component kind to ButtonState, which cell labels read and write to show hover effects across
 * selected rows. Item notifications that may arrive off the Swing thread pass through CellUpdater
 * to repaint one row. Folder lists get a different transfer handler and no delete keys or drop
 * listener.
 */
package com.lannefen.uploader.gui.listviews;

import com.lannefen.uploader.FileItem;
import com.lannefen.uploader.ImageFile;
import com.lannefen.uploader.gui.CustomizableComponent;
import com.lannefen.uploader.gui.filelist.DragSelectScrollPane;
import com.lannefen.uploader.gui.filelist.FileListModel;
import com.lannefen.uploader.gui.filelist.FolderFileList;
import com.lannefen.uploader.gui.listviews.transfer.ImportTransferHandler;
import com.lannefen.uploader.gui.listviews.transfer.ItemTransferHandler;
import com.lannefen.uploader.gui.listviews.model.ItemDataSource;
import com.lannefen.uploader.gui.listviews.model.ItemListModel;
import com.lannefen.uploader.gui.listviews.model.NameFilter;
import com.lannefen.uploader.gui.listviews.model.SortableItemModel;
import com.lannefen.uploader.util.Browser;
import com.lannefen.uploader.util.ButtonState;
import com.lannefen.uploader.util.FileColumn;
import com.lannefen.uploader.util.ViewMode;
import com.lannefen.uploader.view.UploaderContext;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.Autoscroll;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TooManyListenersException;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ListDataListener;

import javax.swing.ListSelectionModel;
import java.awt.event.KeyEvent;
public final class ItemListView extends JList implements ListPane, ListViewAccess, Autoscroll {
    private final UploaderContext uploaderContext;
    final ViewDelegate viewDelegate;
    /**
     * Hover state per cell component kind, shared by every cell; getItemState reads a missing key
     * as Normal, so clearing the map resets every kind.
     */
    private final EnumMap itemStates = new EnumMap(CustomizableComponent.class);
    /**
     * The raw file list given to the constructor; getPendingIndices scans it directly rather than
     * going through the list model.
     */
    private final FileListModel items;
    private final ListDataListener dataListener;

    public ItemListView(UploaderContext uploaderContext, FileListModel files, SortableItemModel itemListModel, ViewMode viewMode) {
        this.dataListener = new ItemListDataListener(this);
        boolean isFolder = files instanceof FolderFileList;
        this.uploaderContext = uploaderContext;
        this.viewDelegate = new ViewDelegate(uploaderContext, this);
        this.items = files;
        // HORIZONTAL_WRAP with a visible row count of zero makes JList wrap cells to fill the
        // available width instead of using a fixed number of rows.
        setLayoutOrientation(JList.HORIZONTAL_WRAP);
        setVisibleRowCount(0);
        setOpaque(true);
        setDragEnabled(true);
        setTransferHandler(isFolder ? new ItemTransferHandler() : new ImportTransferHandler(this.uploaderContext));
        // The list background is the delegate's color for a cell with every state flag false.
        setBackground(this.viewDelegate.resolveBorderColor(false, false, false, false));
        setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
        setFont(this.uploaderContext.getListFont());
        // The model must be installed before setCellRenderer below, because the overridden
        // setCellRenderer casts the model to SortableItemModel when it measures the cell width;
        // selected indices are read before the swap and reapplied after it.
        int[] selectedIndices = getSelectedIndices();
        setModel(ViewDelegate.addItem(itemListModel, new ItemListModel(files)));
        setSelectedIndices(selectedIndices);
        ItemCellRenderer renderer;
        if (viewMode == ViewMode.Thumbnails) {
            renderer = new ThumbnailItemView(this.uploaderContext, isFolder);
        } else if (viewMode == ViewMode.Tiles) {
            renderer = new TileThumbnailItemView(this.uploaderContext, isFolder);
        } else {
            renderer = new ListIconRenderer(this.uploaderContext);
        }
        setCellRenderer(renderer);
        // With the single-selection option on, only one item can be selected at a time.
        if (uploaderContext.singleSelectionOption.isEnabled()) {
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }
        // Only non-folder lists get the delete action on both Delete and Backspace and the
        // delegate's drop listener.
        if (!isFolder) {
            getActionMap().put("delete", this.viewDelegate.action);
            getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "delete");
            getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0), "delete");
            try {
                // If the drop target refuses another listener, the exception is swallowed and the
                // delegate's listener is simply not added.
                getDropTarget().addDropTargetListener(this.viewDelegate.dropTargetListener);
            } catch (TooManyListenersException e) {
            }
        }
        addKeyListener(this.viewDelegate.keyListener);
        addMouseListener(this.viewDelegate.mouseListener);
        addMouseMotionListener(this.viewDelegate.mouseMotionListener);
        getModel().addListDataListener(this.dataListener);
        addFocusListener(this.viewDelegate.getFocusListener());
    }

    /**
     * Empties the hover-state map and repaints the whole list only if some kind held a state other
     * than Normal; an empty or all-Normal map is cleared without a repaint.
     */
    final void clearStates() {
        boolean wasDirty = false;
        Set set = this.itemStates.keySet();
        Iterator it = set.iterator();
        while (true) {
            if (it.hasNext()) {
                CustomizableComponent current = (CustomizableComponent) it.next();
                if (this.itemStates.get(current) == ButtonState.Normal) {
                    continue;
                } else {
                    wasDirty = true;
                    break;
                }
            } else {
                break;
            }
        }
        this.itemStates.clear();
        if (wasDirty) {
            repaint();
        }
    }

    public final UploaderContext getContext() {
        return this.uploaderContext;
    }

    protected final Point getHoverPoint() {
        return this.viewDelegate.getHoverPoint();
    }

    protected final boolean isIndexSelectedInDelegate(int index) {
        return this.viewDelegate.isHoverIndex(index);
    }

    protected final HttpEntityBytes getDelegateInfo() {
        return this.viewDelegate.getDropLocation();
    }

    protected final Border getBorderFor(boolean isLastRow, boolean isDrop, boolean isSelected, boolean hasFocus) {
        return this.viewDelegate.resolveBorder(isLastRow, isSelected, hasFocus);
    }

    protected final Color getBackgroundFor(boolean isLastRow, boolean isDrop, boolean isSelected, boolean hasFocus, boolean isView) {
        return this.viewDelegate.resolveBorderColor(isLastRow, isDrop, isSelected, hasFocus);
    }

    protected final Color getForegroundFor(boolean isSelected, boolean isRead, boolean isDrop, boolean hasFocus) {
        return this.viewDelegate.resolveBackgroundColor(isSelected, hasFocus);
    }

    protected final ButtonState getItemState(CustomizableComponent component) {
        ButtonState state = (ButtonState) this.itemStates.get(component);
        if (state == null) {
            return ButtonState.Normal;
        }
        return state;
    }

    /**
     * Stores a kind's state and repaints from the first to the last selected cell, because
     * selected cells read the shared state; an unchanged state or an empty selection skips the
     * repaint. With rows 2 and 5 selected, the repainted bounds cover rows 2 through 5.
     */
    protected final void setItemState(CustomizableComponent component, ButtonState state) {
        ButtonState oldState = (ButtonState) this.itemStates.get(component);
        if (oldState == state) {
            return;
        }
        this.itemStates.put(component, state);
        int[] selIndexes = getSelectedIndices();
        if (selIndexes.length > 0) {
            Rectangle bounds = getCellBounds(selIndexes[0], selIndexes[selIndexes.length - 1]);
            if (bounds != null) {
                repaint(bounds);
            }
        }
    }

    @Override // javax.swing.JList
    public final void setCellRenderer(ListCellRenderer renderer) {
        super.setCellRenderer(renderer);
        if (renderer instanceof ItemCellRenderer) {
            setFixedCellHeight(((ItemCellRenderer) renderer).getPreferredSize().height);
            updateFixedCellWidth();
        }
    }

    @Override // javax.swing.JComponent
    public final Dimension getMinimumSize() {
        int minWidth = getFixedCellWidth() + getInsets().left + getInsets().right;
        int minHeight = super.getMinimumSize().height;
        return new Dimension(minWidth, minHeight);
    }

    @Override // javax.swing.JList
    public final Rectangle getCellBounds(int index0, int index1) {
        Rectangle bounds = super.getCellBounds(index0, index1);
        if (index0 == index1 && bounds != null) {
            bounds.grow(-1, -1);
        }
        return bounds;
    }

    /**
     * Bounds of the drawn item inside its cell, taken from the unshrunk cell bounds minus the
     * renderer's padding: with padding 4 and inset 2, x and y move by 4, width shrinks by 6 and
     * height by 8. A negative index or a missing cell gives an empty rectangle at the origin.
     */
    public final Rectangle getItemBounds(int index) {
        if (index < 0) {
            return new Rectangle(0, 0, 0, 0);
        }
        Rectangle rect = super.getCellBounds(index, index);
        if (rect == null) {
            return new Rectangle(0, 0, 0, 0);
        }
        ItemCellRenderer viewRenderer = (ItemCellRenderer) getCellRenderer();
        int left = viewRenderer.getHorizontalPadding();
        int right = viewRenderer.getHorizontalInset() + viewRenderer.getHorizontalPadding();
        int top = viewRenderer.getVerticalPadding();
        int bottom = viewRenderer.getVerticalPadding() * 2;
        rect.x += left;
        rect.width -= right;
        rect.y += top;
        rect.height -= bottom;
        return rect;
    }

    public final JComponent getComponent() {
        return this;
    }

    /**
     * Configures the renderer for the row with its current selection and no focus, then returns
     * the component it produces.
     */
    public final JComponent getRendererComponent(int index) {
        return (JComponent) getCellRenderer().getListCellRendererComponent(this, getModel().getElementAt(index), index, isSelectedIndex(index), false);
    }

    /**
     * c must be an ItemCellRenderer; the renderer's own subcomponent for the given kind is
     * returned.
     */
    public final JComponent decorateComponent(JComponent c, CustomizableComponent type) {
        ItemCellRenderer view2 = (ItemCellRenderer) c;
        return view2.getComponent(type);
    }

    public final FileItem getItemAt(int index) {
        return (FileItem) getModel().getElementAt(index);
    }

    public final int getRowHeight() {
        return getFixedCellHeight();
    }

    /**
     * Results are positions in the constructor's file list whose item reports pending, in
     * ascending order, not rows of the sorted model.
     */
    public final int[] getPendingIndices() {
        List<Integer> rows = new ArrayList<>();
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.getItem(i).isPending()) {
                rows.add(Integer.valueOf(i));
            }
        }
        int[] result = new int[rows.size()];
        for (int i2 = 0; i2 < rows.size(); i2++) {
            result[i2] = rows.get(i2).intValue();
        }
        return result;
    }

    public final void updateFixedCellWidth() {
        // Measures a copy of the renderer configured with the source's selected item at row 0;
        // with no selected item, the fixed width stays as it was.
        ItemDataSource source = ((SortableItemModel) getModel()).getSource();
        if (source.getSelectedItem() == null) {
            return;
        }
        Component comp = ((ItemCellRenderer) getCellRenderer()).copy().getListCellRendererComponent(this, source.getSelectedItem(), 0, false, false);
        Dimension dim = comp.getPreferredSize();
        // Tiles keep their natural width; other views are capped at 306 pixels.
        if ((getCellRenderer() instanceof TileThumbnailItemView) || dim.width <= 306) {
            setFixedCellWidth(dim.width);
        } else {
            setFixedCellWidth(306);
        }
    }

    public final FileColumn getSortOrder() {
        return ((SortableItemModel) getModel()).getSortColumn();
    }

    /**
     * True for a point outside the rectangle at or right of its left edge, or for a point inside
     * it on its right half. For a rectangle at x 0 with width 100, an inside point at x 70 counts,
     * an inside point at x 30 does not, and an outside point at x 150 does.
     */
    public final boolean isPointInCell(Rectangle rect, Point point) {
        return rect != null && point != null && (rect.contains(point) || ((double) rect.x) <= point.getX()) && (!rect.contains(point) || rect.getCenterX() <= point.getX());
    }

    /** The pane that shows this list, under the name that ListPane gives it. */
    public final void setParentPane(DragSelectScrollPane pane) {
        setItemsModel(pane);
    }

    public final void setItemsModel(DragSelectScrollPane model) {
        this.viewDelegate.setDropHandler(model);
    }

    @Override // javax.swing.JList, javax.swing.Scrollable
    public final int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        int dir = 1;
        if (direction <= 0) {
            dir = -1;
        }
        return getFixedCellHeight();
    }

    public final void selectAll() {
        setSelectionInterval(0, getModel().getSize() - 1);
    }

    public final List getSelectedItems() {
        return this.viewDelegate.getSelectedItems();
    }

    public final void setSelectedItems(List items) {
        this.viewDelegate.queueSelection(items);
    }

    public final int getSelectionAnchor() {
        // The selection model's lead index is reported as the anchor.
        return getSelectionModel().getLeadSelectionIndex();
    }

    /**
     * True only when the pointer lies inside the padded item bounds of the cell nearest to it.
     * False when mouse tracking is off, the pointer is outside the list, or reading the position
     * throws. On an empty list, locationToIndex yields -1 and the resulting empty bounds reject
     * every point.
     */
    public final boolean isPopupEnabled() {
        Point pos;
        if (Browser.mouseTrackingDisabled) {
            return false;
        }
        try {
            pos = getMousePosition();
        } catch (Exception e) {
            pos = null;
        }
        if (pos == null) {
            return false;
        }
        Rectangle bounds = getItemBounds(locationToIndex(pos));
        return bounds.contains(pos);
    }

    public final void showPopupAt(Point location, List items) {
        this.viewDelegate.dropItems(location, items);
    }

    public final void handleDrop(Point location, List items) {
        this.viewDelegate.dropItemsIntoModel(location, items);
    }

    public final void setFilter(NameFilter filter) {
        // The delegate saves the selection before the model re-filters and the row indices shift.
        this.viewDelegate.saveSelection();
        ((SortableItemModel) getModel()).setFilter(filter);
    }

    public final void setSortOrder(FileColumn order) {
        // The selection is saved before resorting for the same reason as in setFilter.
        this.viewDelegate.saveSelection();
        ((SortableItemModel) getModel()).setSortColumn(order);
    }

    @Override // java.awt.dnd.Autoscroll
    public final void autoscroll(Point location) {
        this.viewDelegate.scrollToPoint(location);
    }

    public final Insets getAutoscrollInsets() {
        return this.viewDelegate.getDropInsets();
    }

    public final void refresh() {
        this.viewDelegate.resetSelectionState();
    }

    public final void scrollToIndex(int viewColumnIndex) {
        // Scrolls to the top edge of the item's padded bounds; a negative index gives y 0.
        this.viewDelegate.scrollToPoint(new Point(0, getItemBounds(viewColumnIndex).y));
    }

    public final ViewMode getViewMode() {
        // The mode is derived from the renderer type, and any renderer other than the two
        // thumbnail views reads as List.
        if (getCellRenderer() instanceof ThumbnailItemView) {
            return ViewMode.Thumbnails;
        }
        if (getCellRenderer() instanceof TileThumbnailItemView) {
            return ViewMode.Tiles;
        }
        return ViewMode.List;
    }

    public final ViewDelegate getDelegate() {
        return this.viewDelegate;
    }

    public final SortableItemModel getItemModel() {
        return (SortableItemModel) getModel();
    }

    public final void onItemLoaded(FileItem item) {
        updateCellLater(item);
    }

    public final void onFileLoaded(ImageFile file) {
        updateCellLater(file);
    }

    public final void onItemChanged(FileItem item) {
        updateCellLater(item);
    }

    private void updateCellLater(FileItem item) {
        CellUpdater updater = new CellUpdater(this, item);
        // Swing components are touched on the event dispatch thread: on that thread the repaint
        // runs at once, and from any other thread it is queued.
        if (SwingUtilities.isEventDispatchThread()) {
            updater.run();
        } else {
            SwingUtilities.invokeLater(updater);
        }
    }

    @Override // javax.swing.JComponent
    protected final void paintComponent(Graphics g) {
        super.paintComponent(g);
        // The delegate paints after the cells, so its empty-state drawing sits on top of them.
        this.viewDelegate.paintEmptyState(g);
    }
}
