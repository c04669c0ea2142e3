/*
 * Wraps a list or table source so views see its items filtered and sorted, while the source itself
 * keeps its order until commitSort. sortedRows maps a view row to a source row and is built lazily
 * from the filter and sort keys; sortedIndex gives the reverse map. invalidate drops both, and
 * they are rebuilt on next use. The model listens to its source and chooses list or table events
 * depending on whether the source is a ListModel.
 */
package com.lannefen.uploader.gui.listviews.model;

import com.lannefen.uploader.FileItem;
import com.lannefen.uploader.util.FileColumn;
import com.lannefen.uploader.filebrowser.NaturalStringComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.EnumMap;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public final class SortableItemModel
implements ListModel,
TableModel {
    ItemDataSource source = null;
    /**
     * Sort keys, primary first; ColumnComparator reads them in order and uses later keys only to
     * break ties.
     */
    ArrayList<SortKey> sortKeys = new ArrayList();
    ColumnComparator comparator = new ColumnComparator(this);
    SortRow[] sortedRows = null;
    /**
     * Source row to view row, with -1 for a row the filter hides; null until first needed.
     */
    int[] sortedIndex = null;
    private int rowCount;
    private ModelListener dataListener = new ModelListener(this);
    private ArrayList<TableModelListener> tableListeners = new ArrayList();
    ArrayList<ListDataListener> listDataListeners = new ArrayList();
    NameFilter filter;
    /**
     * One comparator per column type, filled by the static block at the end and looked up by the
     * column comparator for each key.
     */
    static final EnumMap<FileColumn, Comparator> comparators = new EnumMap(FileColumn.class);
    static final NaturalStringComparator collator = new NaturalStringComparator();

    void fireTableChanged(TableModelEvent event) {
        for (TableModelListener l : this.tableListeners) {
            l.tableChanged(event);
        }
    }

    void fireListDataChanged(ListDataEvent event) {
        for (ListDataListener l : this.listDataListeners) {
            l.contentsChanged(event);
        }
    }

    void fireIntervalAdded(ListDataEvent event) {
        for (ListDataListener l : this.listDataListeners) {
            l.intervalAdded(event);
        }
    }

    void fireIntervalRemoved(ListDataEvent event) {
        for (ListDataListener l : this.listDataListeners) {
            l.intervalRemoved(event);
        }
    }

    SortKey findSortKey(FileColumn column) {
        for (SortKey key : this.sortKeys) {
            if (key.column != column) continue;
            return key;
        }
        return null;
    }

    boolean hasSortKey(FileColumn column) {
        return this.findSortKey(column) != null;
    }

    /**
     * Sized to the whole source rather than to the filtered rows, so every source row has a slot.
     * Example: five source rows, rows 1 and 3 filtered out and the rest sorted as 4, 0, 2, give
     * [1, -1, 2, -1, 0].
     */
    private synchronized int[] buildSortedIndex() {
        if (this.sortedIndex == null) {
            int i;
            this.sortedIndex = new int[this.source.getSize()];
            Arrays.fill(this.sortedIndex, -1);
            for (i = 0; i < this.buildSortedRows().length; ++i) {
                int n = this.buildSortedRows()[i].sourceRow;
                this.sortedIndex[n] = i;
            }
        }
        return this.sortedIndex;
    }

    /**
     * Keeps the source rows that pass the filter, in source order, and sorts them only when a key
     * exists. Arrays.sort on objects is stable, so rows that tie on every key keep their source
     * order.
     */
    private synchronized SortRow[] buildSortedRows() {
        if (this.sortedRows == null) {
            int rowCount = this.source.getSize();
            ArrayList<SortRow> filteredRows = new ArrayList<SortRow>();
            for (int i = 0; i < rowCount; i++) {
                if (this.filter != null && !this.filter.matches((FileItem)this.source.getValueAt(i, 0))) continue;
                filteredRows.add(new SortRow(this, i));
            }
            this.sortedRows = new SortRow[filteredRows.size()];
            filteredRows.toArray(this.sortedRows);
            if (this.sortKeys.size() > 0) {
                Arrays.sort(this.sortedRows);
            }
        }
        return this.sortedRows;
    }

    public final synchronized void invalidate() {
        this.sortedRows = null;
        this.sortedIndex = null;
    }

    /**
     * The list event reports contents changed over rows 0 to the source size; a table source gets
     * a whole-table change event instead.
     */
    private void invalidateAndFire() {
        this.invalidate();
        if (this.source instanceof ListModel) {
            this.fireListDataChanged(new ListDataEvent(this, 0, 0, this.source.getSize()));
        } else {
            this.fireTableChanged(new TableModelEvent(this));
        }
    }

    public SortableItemModel(ItemDataSource source) {
        this.setSource(source);
    }

    public final ItemDataSource getSource() {
        return this.source;
    }

    /**
     * Listeners attached to this wrapper are cleared whenever a different source is set, so views
     * must register again after setSource.
     */
    public final void setSource(ItemDataSource source) {
        if (this.source == source) {
            return;
        }
        if (this.source != null) {
            if (this.source instanceof ListModel) {
                ((ListModel)this.source).removeListDataListener(this.dataListener);
            } else {
                ((TableModel)this.source).removeTableModelListener(this.dataListener);
            }
        }
        this.listDataListeners.clear();
        this.tableListeners.clear();
        this.source = source;
        if (this.source != null) {
            if (this.source instanceof ListModel) {
                ((ListModel)this.source).addListDataListener(this.dataListener);
            } else {
                ((TableModel)this.source).addTableModelListener(this.dataListener);
            }
        }
    }

    /**
     * A negative row or one past the end of the view gives -1, which getValueAt then passes on to
     * the source.
     */
    private int toSourceRow(int row) {
        int sourceRow;
        sourceRow = -1;
        try {
            if (row >= 0) {
                sourceRow = this.buildSortedRows()[row].sourceRow;
            }
        }
        catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
            // rows outside the model map to -1
        }
        return sourceRow;
    }

    /**
     * Maps a source row to its view position, or -1 when the filter hides it or the row is out of
     * range.
     */
    public final synchronized int toSortedRow(int sourceRow) {
        int sortedRow;
        sortedRow = -1;
        try {
            if (sourceRow >= 0) {
                sortedRow = this.buildSortedIndex()[sourceRow];
            }
        }
        catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
            // rows outside the model map to -1
        }
        return sortedRow;
    }

    public final void setFilter(NameFilter filter) {
        if (this.filter == filter) {
            return;
        }
        this.filter = filter;
        this.invalidateAndFire();
    }

    /**
     * Choosing the first key's column flips its direction; any other column, new or already a
     * later key, moves to the front as ascending. Example: [Size asc, Name asc] with Name chosen
     * gives [Name asc, Size asc]; choosing Name again gives [Name desc, Size asc].
     */
    public final void setSortColumn(FileColumn column) {
        SortKey key = this.findSortKey(column);
        if (this.sortKeys.indexOf(key) == 0) {
            key.ascending = !key.ascending;
        } else {
            this.sortKeys.remove(key);
            this.sortKeys.add(0, new SortKey(this, column, true));
        }
        this.invalidateAndFire();
    }

    /**
     * Writes the current view order into the source with swaps, then clears the keys so the
     * rebuilt view is the source order. Each swap puts the wanted item at i; the inner loop points
     * any later row that still names i to where that item went. Example: [2,0,1] becomes [0,2,1]
     * after swapping 0 and 2, then [0,1,2].
     */
    public final synchronized void commitSort() {
        int i;
        if (this.sortKeys.size() == 0) {
            return;
        }
        SortRow[] rows = this.buildSortedRows();
        this.invalidate();
        this.sortKeys.clear();
        for (i = 0; i < rows.length; ++i) {
            this.source.moveItem(i, rows[i].sourceRow);
            for (int j = i + 1; j < rows.length; ++j) {
                if (rows[j].sourceRow != i) continue;
                rows[j].sourceRow = rows[i].sourceRow;
            }
            rows[i].sourceRow = i;
        }
    }

    public final FileColumn getSortColumn() {
        if (this.sortKeys.size() == 0) {
            return null;
        }
        return this.sortKeys.get(0).column;
    }

    public final boolean isSortAscending() {
        if (this.sortKeys.size() == 0) {
            return true;
        }
        return this.sortKeys.get(0).ascending;
    }

    public final Comparator getComparator() {
        return this.comparator;
    }

    /**
     * Update event for one row across all columns (-1), sent only to table listeners.
     */
    public final void fireRowUpdated(int row) {
        this.fireTableChanged(new TableModelEvent(this, row, row, -1, 0));
    }

    public final void addTableModelListener(TableModelListener l) {
        if (l != null) {
            this.tableListeners.add(l);
        }
    }

    /**
     * Column queries cast the source to TableModel, so they work only when the source is a table
     * model.
     */
    public final Class<?> getColumnClass(int columnIndex) {
        return ((TableModel)this.source).getColumnClass(columnIndex);
    }

    public final int getColumnCount() {
        return ((TableModel)this.source).getColumnCount();
    }

    public final String getColumnName(int columnIndex) {
        return ((TableModel)this.source).getColumnName(columnIndex);
    }

    /**
     * Without a filter the count comes straight from the source, because sorting alone keeps every
     * row; with a filter it is the filtered row count.
     */
    public final int getRowCount() {
        if (this.source == null) {
            return 0;
        }
        if (this.filter == null) {
            return this.source.getSize();
        }
        this.rowCount = this.buildSortedRows().length;
        return this.rowCount;
    }

    public final Object getValueAt(int rowIndex, int columnIndex) {
        if (this.source == null) {
            throw new IllegalStateException("Inner data model is null.");
        }
        return this.source.getValueAt(this.toSourceRow(rowIndex), columnIndex);
    }

    public final boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public final void removeTableModelListener(TableModelListener l) {
        this.tableListeners.remove(l);
    }

    public final void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    }

    public final void addListDataListener(ListDataListener l) {
        if (l != null) {
            this.listDataListeners.add(l);
        }
    }

    public final Object getElementAt(int index) {
        return this.getValueAt(index, 0);
    }

    public final int getSize() {
        return this.getRowCount();
    }

    public final void removeListDataListener(ListDataListener l) {
        this.listDataListeners.remove(l);
    }

    static {
        // Registers one comparator for each of six columns; a sort key on a column missing from
        // this map has no comparator to look up.
        comparators.put(FileColumn.Name, new NameComparator());
        comparators.put(FileColumn.Info, new InfoComparator());
        comparators.put(FileColumn.Size, new SizeComparator());
        comparators.put(FileColumn.Type, new TypeComparator());
        comparators.put(FileColumn.Modified, new ModifiedComparator());
        comparators.put(FileColumn.Dimensions, new DimensionsComparator());
    }
}
