/*
 * Shows file items as rows of a sortable, filterable table in the Details view. It wraps the
 * FileListModel in an ItemTableModel, which ViewDelegate.addItem combines with the
 * SortableItemModel, and uses that result as the table model. A shared ViewDelegate supplies
 * colours, borders, drag-and-drop, selection saving and restoring, scrolling and empty-state
 * painting, while local handlers react to clicks, header clicks, motion and model events. Model
 * column indices come from ItemTableModel and are converted to view positions with
 * convertColumnIndexToView before any cell lookup. Folder lists only export drags, while other
 * lists also accept drops and bind Delete and Backspace to the delegate's delete action.
 */
package com.lannefen.uploader.gui.listviews;

import com.lannefen.uploader.FileItem;
import com.lannefen.uploader.ImageFile;
import com.lannefen.uploader.util.FileColumn;
import com.lannefen.uploader.util.ViewMode;
import com.lannefen.uploader.view.ColumnSetting;
import com.lannefen.uploader.view.UploaderContext;
import com.lannefen.uploader.gui.CustomizableComponent;
import com.lannefen.uploader.gui.filelist.DragSelectScrollPane;
import com.lannefen.uploader.gui.filelist.FileListModel;
import com.lannefen.uploader.gui.filelist.FolderFileList;
import com.lannefen.uploader.gui.listviews.model.ItemDataSource;
import com.lannefen.uploader.gui.listviews.model.ItemTableModel;
import com.lannefen.uploader.gui.listviews.model.NameFilter;
import com.lannefen.uploader.gui.listviews.model.SortableItemModel;
import com.lannefen.uploader.gui.listviews.transfer.ImportTransferHandler;
import com.lannefen.uploader.gui.listviews.transfer.ItemTransferHandler;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.Autoscroll;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TooManyListenersException;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import java.awt.event.KeyEvent;
import java.awt.event.InputEvent;
import java.awt.KeyboardFocusManager;
public final class ListViewTable extends JTable implements ListPane, ListViewAccess, Autoscroll {
    final ViewDelegate delegate;
    private final UploaderContext context;
    private final FileListModel listModel;
    private MouseAdapter clickListener = new TableMouseHandler(this);
    private MouseAdapter headerListener = new HeaderMouseHandler(this);
    private MouseMotionAdapter motionListener = new TableMotionHandler(this);
    private TableModelListener modelListener = new TableModelHandler(this);

    public ListViewTable(UploaderContext context, FileListModel listModel, SortableItemModel sortableModel) {
        // A FolderFileList gets a transfer handler that only exports items. Every other model gets
        // an import handler, a delete action and the delegate's drop listener further down.
        boolean folderList = listModel instanceof FolderFileList;
        this.context = context;
        this.delegate = new ViewDelegate(context, this);
        this.listModel = listModel;
        this.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        this.setGridColor(this.delegate.resolveBorderColor(true, false, false, false));
        this.setShowHorizontalLines(false);
        this.setDoubleBuffered(true);
        this.setDragEnabled(true);
        this.setTransferHandler(folderList ? new ItemTransferHandler() : new ImportTransferHandler(this.context));
        this.setBackground(this.delegate.resolveBorderColor(false, false, false, false));
        this.setFont(this.context.getFont());
        // The selection is read before the model is replaced and reapplied afterwards.
        // setSelectedIndices drops any index that no longer fits the new row count.
        int[] selectedRows = this.getSelectedRows();
        this.setModel(ViewDelegate.addItem(sortableModel, new ItemTableModel(listModel)));
        // Turning off automatic column creation before building the columns once keeps the custom
        // renderers set below. Later structure changes to the model will not rebuild the columns
        // and discard those renderers.
        this.setAutoCreateColumnsFromModel(false);
        this.createDefaultColumnsFromModel();
        this.setSelectedIndices(selectedRows);
        this.setColumnSelectionAllowed(true);
        this.getColumnModel().setSelectionModel(new ColumnSelectionModel(this));
        this.setDefaultRenderer(FileItem.class, new ListItemCellRenderer(this.context));
        this.setDefaultRenderer(String.class, new LabelCellRenderer(false));
        // The Info and Size columns only get special renderers when their column setting has a
        // non-empty value.
        if (((ColumnSetting)this.context.columnSettings.get(FileColumn.Info)).getValue().length() > 0) {
            this.getColumnModel().getColumn(this.getColumnIndex(FileColumn.Info)).setCellRenderer(new ListItemButtonsRenderer(this.context));
        }

        if (((ColumnSetting)this.context.columnSettings.get(FileColumn.Size)).getValue().length() > 0) {
            this.getColumnModel().getColumn(this.getColumnIndex(FileColumn.Size)).setCellRenderer(new LabelCellRenderer(true));
        }

        this.updateColumnWidths();
        // The row height is the larger of the name renderer's row height and the buttons
        // renderer's preferred height, so both fit in every row.
        this.setRowHeight(Math.max(((ListItemCellRenderer)this.getCellRenderer(this.convertColumnIndexToView(this.getColumnIndex(FileColumn.Name)), 0)).getRowHeight(), (new ListItemButtonsRenderer(this.context)).getPreferredRowHeight()));
        JTableHeader header;
        (header = this.getTableHeader()).setDefaultRenderer(new SortIndicatorRenderer(header.getDefaultRenderer()));
        header.addMouseListener(this.headerListener);

        // Remove the inherited column navigation actions
        List keysToRemove = new ArrayList();
        Object[] actionKeys;
        int count = (actionKeys = this.getActionMap().getParent().keys()).length;

        for(int i = 0; i < count; ++i) {
            Object key;
            // Each parent action key is cast to String and matched case-insensitively. For
            // example, selectNextColumn matches because it contains "column".
            if (((String)(key = actionKeys[i])).toLowerCase().contains("column")) {
                keysToRemove.add(key);
            }
        }

        for (Object key : keysToRemove) {
            this.getActionMap().put(key, null);
        }

        // Remove the inherited Enter key bindings
        keysToRemove.clear();
        KeyStroke[] strokes;
        // Input map 1 is JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT. Only strokes whose key
        // code is Enter are collected, whatever their modifiers.
        count = (strokes = this.getInputMap(1).getParent().keys()).length;

        for(int i = 0; i < count; ++i) {
            KeyStroke stroke;
            if ((stroke = strokes[i]).getKeyCode() == KeyEvent.VK_ENTER) {
                keysToRemove.add(stroke);
            }
        }

        for (Object key : keysToRemove) {
            this.getInputMap(1).put((KeyStroke)key, null);
        }

        // With plain Tab and Shift+Tab set as the only traversal keys, Tab moves focus out of the
        // table instead of moving between cells.
        Set traversalKeys = new HashSet(1);
        traversalKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
        this.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, traversalKeys);
        traversalKeys.clear();
        traversalKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK));
        this.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, traversalKeys);
        // Single selection applies only when the context asks for it. Otherwise the default JTable
        // selection mode stays.
        if (this.context.singleSelection.getValue()) {
            this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }

        if (!folderList) {
            // Delete and Backspace both go through the "delete" key to the same delegate action.
            this.getActionMap().put("delete", this.delegate.action);
            this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "delete");
            this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0), "delete");

            try {
                this.getDropTarget().addDropTargetListener(this.delegate.dropTargetListener);
            } catch (TooManyListenersException e) {
            }
        }

        this.addKeyListener(this.delegate.keyListener);
        this.addMouseListener(this.delegate.mouseListener);
        this.addMouseListener(this.clickListener);
        this.addMouseMotionListener(this.delegate.mouseMotionListener);
        this.addMouseMotionListener(this.motionListener);
        this.getModel().addTableModelListener(this.modelListener);
        this.addFocusListener(this.delegate.getFocusListener());
    }

    public final UploaderContext getContext() {
        return this.context;
    }

    public final FileColumn getColumnKind(int column) {
        // Both column lookups go through the sortable model to the underlying ItemTableModel, so
        // they return model indices that callers must convert to view positions.
        return ((ItemTableModel)((SortableItemModel)this.getModel()).getSource()).getColumnType(column);
    }

    public final int getColumnIndex(FileColumn column) {
        return ((ItemTableModel)((SortableItemModel)this.getModel()).getSource()).getColumnIndex(column);
    }

    protected final boolean isItemSelectable(int index) {
        return this.delegate.isHoverIndex(index);
    }

    protected final HttpEntityBytes getHighlight() {
        return this.delegate.getDropLocation();
    }

    protected final Border getBorder(boolean selected, boolean focused, boolean marked, boolean pending) {
        // Only selected, marked and pending go to the delegate, so focus has no effect on the cell
        // border here.
        return this.delegate.resolveBorder(selected, marked, pending);
    }

    protected final Color getBackgroundColor(boolean selected, boolean focused, boolean marked, boolean pending, boolean rejected) {
        // The cell background comes from resolveBorderColor, the same method the constructor uses
        // for the grid and table colours.
        return this.delegate.resolveBorderColor(selected, focused, marked, pending);
    }

    protected final Color getSelectionColor(boolean selected, boolean focused, boolean marked, boolean pending) {
        return this.delegate.resolveBackgroundColor(selected, pending);
    }

    public final Rectangle getItemBounds(int index) {
        // Item bounds are the Name column's cell in the given row, including the intercell
        // spacing.
        return this.getCellRect(index, this.convertColumnIndexToView(this.getColumnIndex(FileColumn.Name)), true);
    }

    public final Rectangle getCellBounds(int first, int last) {
        // A reversed range is swapped first. For example, (5, 2) becomes rows 2 to 5.
        if (last < first) {
            int swap = first;
            first = last;
            last = swap;
        }

        Rectangle bounds = this.getItemBounds(first);
        Rectangle result = bounds;
        // The first row's rectangle is stretched to cover the whole range, which assumes every row
        // is the same height. Rows 2–5 at 20 pixels give a height of 80 starting at row 2.
        bounds.height *= last - first + 1;
        return result;
    }

    public final int getSelectionAnchor() {
        return this.getSelectionModel().getLeadSelectionIndex();
    }

    public final void addListSelectionListener(ListSelectionListener listener) {
        this.getSelectionModel().addListSelectionListener(listener);
    }

    public final void removeListSelectionListener(ListSelectionListener listener) {
        this.getSelectionModel().removeListSelectionListener(listener);
    }

    public final void addSelectionInterval(int first, int last) {
        this.addRowSelectionInterval(first, last);
    }

    public final void setSelectionInterval(int first, int last) {
        this.setRowSelectionInterval(first, last);
    }

    public final void setSelectedIndices(int[] indices) {
        ListSelectionModel selectionModel;
        (selectionModel = this.getSelectionModel()).clearSelection();
        int rowCount = this.getRowCount();

        for(int i = 0; i < indices.length; ++i) {
            // Indices at or past the current row count are skipped, so a selection kept from a
            // longer model only restores the rows that still exist.
            if (indices[i] < rowCount) {
                selectionModel.addSelectionInterval(indices[i], indices[i]);
            }
        }

    }

    public final JComponent getComponent() {
        return this;
    }

    public final int locationToIndex(Point point) {
        return this.rowAtPoint(point);
    }

    public final JComponent getRendererComponent(int row) {
        // The renderer used is the one at the view position of model column 0, and it is asked for
        // an unselected, unfocused component for the row's item.
        int viewColumn = this.convertColumnIndexToView(0);
        TableCellRenderer renderer;
        return (JComponent)(renderer = this.getCellRenderer(row, viewColumn)).getTableCellRendererComponent(this, this.getItemAt(row), false, false, row, viewColumn);
    }

    public final JComponent decorateComponent(JComponent component, CustomizableComponent part) {
        return ((ListItemCellRenderer)component).getComponentFor(part);
    }

    public final FileItem getItemAt(int row) {
        // The row is passed to the model as-is, and the column is the Name column's model index,
        // which holds the FileItem itself.
        return (FileItem)this.getModel().getValueAt(row, this.getColumnIndex(FileColumn.Name));
    }

    public final boolean isSelectedIndex(int index) {
        return this.isCellSelected(index, this.convertColumnIndexToView(this.getColumnIndex(FileColumn.Name)));
    }

    public final int[] getSelectedIndices() {
        return this.getSelectedRows();
    }

    /**
     * Scans the unsorted FileListModel, so the returned indices are source positions, not table
     * rows, and the array is empty when nothing is pending.
     */
    public final int[] getPendingIndices() {
        ArrayList pending = new ArrayList();

        for(int i = 0; i < this.listModel.size(); ++i) {
            if (this.listModel.getItem(i).isPending()) {
                pending.add(Integer.valueOf(i));
            }
        }

        int[] indices = new int[pending.size()];

        for(int i = 0; i < pending.size(); ++i) {
            indices[i] = (Integer)pending.get(i);
        }

        return indices;
    }

    public final void updateColumnWidths() {
        ItemDataSource source = this.getItemModel().getSource();
        int nameColumn = this.getColumnIndex(FileColumn.Name);
        if (source.getSelectedItem() != null) {
            // The Name column gets its preferred width from the width the renderer needs for the
            // source's selected item. It keeps its width when nothing is selected.
            Component rendererComponent = this.getCellRenderer(nameColumn, 0).getTableCellRendererComponent(this, source.getSelectedItem(), false, false, 0, 0);
            this.getColumnModel().getColumn(nameColumn).setPreferredWidth(rendererComponent.getPreferredSize().width);
        }

        TableCellRenderer headerRenderer = this.getTableHeader().getDefaultRenderer();

        for(int i = 0; i < this.getColumnCount(); ++i) {
            // Every other column is sized just wide enough for its header text.
            if (i != nameColumn) {
                TableColumn column = this.columnModel.getColumn(i);
                column.setPreferredWidth(headerRenderer.getTableCellRendererComponent(this, column.getHeaderValue(), false, false, 0, 0).getPreferredSize().width);
            }
        }

    }

    public final FileColumn getSortOrder() {
        return ((SortableItemModel)this.getModel()).getSortColumn();
    }

    public final boolean isPointInCell(Rectangle rectangle, Point point) {
        // Returns true when either argument is null or the point is below the rectangle's vertical
        // middle. For a rectangle at y=0 with height 20, the middle is 10, so y=15 gives true and
        // y=5 gives false.
        return rectangle == null || point == null || rectangle.getCenterY() < point.y;
    }

    public final int getFirstVisibleIndex() {
        Rectangle visibleRect = this.getVisibleRect();
        // rowAtPoint returns -1 when no row is at that point, for example in an empty table.
        return this.rowAtPoint(new Point(visibleRect.x, visibleRect.y));
    }

    public final int getLastVisibleIndex() {
        Rectangle visibleRect = this.getVisibleRect();
        // Subtracting 1 checks the last visible pixel row, not the first pixel past the visible
        // area.
        return this.rowAtPoint(new Point(visibleRect.x, visibleRect.y + visibleRect.height - 1));
    }

    public final void setParentPane(DragSelectScrollPane pane) {
        this.delegate.setDropHandler(pane);
    }

    @Override
    public final int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        // One scroll unit is one row, whatever the direction or the visible rectangle.
        return this.getRowHeight();
    }

    public final List getSelectedItems() {
        return this.delegate.getSelectedItems();
    }

    public final void setSelectedItems(List items) {
        this.delegate.queueSelection(items);
    }

    public final boolean isPopupEnabled() {
        return true;
    }

    public final void showPopupAt(Point point, List items) {
        this.delegate.dropItems(point, items);
    }

    public final void handleDrop(Point point, List items) {
        this.delegate.dropItemsIntoModel(point, items);
    }

    public final void setFilter(NameFilter filter) {
        // The delegate saves the selection before the model filters or reorders its rows, because
        // the same row numbers then point at different items.
        this.delegate.saveSelection();
        ((SortableItemModel)this.getModel()).setFilter(filter);
    }

    public final void setSortOrder(FileColumn column) {
        this.delegate.saveSelection();
        ((SortableItemModel)this.getModel()).setSortColumn(column);
        // The header is repainted so the sort indicator moves to the newly sorted column.
        this.getTableHeader().repaint();
    }

    public final void autoscroll(Point point) {
        this.delegate.scrollToPoint(point);
    }

    public final Insets getAutoscrollInsets() {
        return this.delegate.getDropInsets();
    }

    public final void refresh() {
        this.delegate.resetSelectionState();
    }

    public final void scrollToIndex(int index) {
        // Scrolls to the top of the item's Name cell, with x fixed at 0.
        this.delegate.scrollToPoint(new Point(0, this.getItemBounds(index).y));
    }

    public final ViewMode getViewMode() {
        return ViewMode.Details;
    }

    public final ViewDelegate getDelegate() {
        return this.delegate;
    }

    public final SortableItemModel getItemModel() {
        return (SortableItemModel)this.getModel();
    }

    private int toModelIndex(int index) {
        return ((SortableItemModel)this.getModel()).toSortedRow(index);
    }

    public final void onItemLoaded(FileItem item) {
        // The item's position in the source model is mapped to its sorted row before the
        // row-updated event is fired.
        int row = this.toModelIndex(((SortableItemModel)this.getModel()).getSource().indexOf(item));
        SortableItemModel model = (SortableItemModel)this.getModel();

        model.fireRowUpdated(row);
    }

    public final void onFileLoaded(ImageFile file) {
    }

    public final void onItemChanged(FileItem item) {
        int row = this.toModelIndex(((SortableItemModel)this.getModel()).getSource().indexOf(item));
        // Only the Name and Info cells of the row are repainted, as one rectangle covering both.
        Rectangle dirty = this.getCellRect(row, this.convertColumnIndexToView(this.getColumnIndex(FileColumn.Name)), true).union(this.getCellRect(row, this.convertColumnIndexToView(this.getColumnIndex(FileColumn.Info)), true));
        this.repaint(dirty);
    }

    @Override
    public final Dimension getPreferredSize() {
        // With no rows, the table asks for the viewport's visible size so that the empty-state
        // painting fills the visible area. This requires the parent to be a JViewport, otherwise
        // the cast throws.
        return this.getRowCount() == 0 ? ((JViewport)this.getParent()).getExtentSize() : super.getPreferredSize();
    }

    @Override
    protected final void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        // The delegate paints after the table, so its empty-state drawing appears on top of the
        // table's own painting.
        this.delegate.paintEmptyState(graphics);
    }
}
