/*
 * Presents an ItemSourceModel as a filtered, sorted Swing list and table. Each read maps a view
 * row to an inner row through rows, which buildRows fills from filter and sortKeys and keeps until
 * clearCaches; modelToView is its inverse. Changing the filter or a sort key clears both caches
 * and notifies listeners. commitSort writes the current order into the inner model by swaps, then
 * drops all sort keys.
 */
package com.lannefen.uploader.gui.listviews.model;

import com.lannefen.uploader.ImageEvent;
import com.lannefen.uploader.filebrowser.FileColumn;
import com.lannefen.uploader.filebrowser.TextComparator;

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

/**
 * Представляет модель сортируемых элементов.
 */
public final class SortedItemModel implements ListModel, TableModel {

    ItemSourceModel innerModel;
    /**
     * Sort keys in priority order; index 0 is the primary key set by toggleSort, and an empty list
     * leaves rows in inner order.
     */
    ArrayList<SortKey> sortKeys = new ArrayList<SortKey>();
    /**
     * ColumnComparator reads sortKeys from this instance on every comparison, so key changes apply
     * on the next buildRows.
     */
    ColumnComparator comparator = new ColumnComparator(this);

    // cached:
    SortRow[] rows; // caches row-to-row mapping and filtered-out rows
    /**
     * Maps each inner row to its view row; -1 marks an inner row that the filter hides.
     */
    int[] modelToView; // caches model-to-view mapping
    private int rowCount;

    /**
     * One listener object is used, so setModel can remove from the old model exactly what it
     * added.
     */
    private ModelListener modelListener = new ModelListener(this);
    private ArrayList<TableModelListener> tableListeners = new ArrayList<TableModelListener>();
    ArrayList<ListDataListener> listListeners = new ArrayList<ListDataListener>();

    NameFilter filter;

    static final EnumMap<FileColumn, Comparator> comparators = new EnumMap<FileColumn, Comparator>(FileColumn.class);
    static {
        comparators.put(FileColumn.Name, new NameComparator());
        // Info never decides order: its comparator ties every pair, which passes the decision to
        // the next key.
        comparators.put(FileColumn.Info, new NullComparator());
        comparators.put(FileColumn.Size, new SortKeyComparator());
        comparators.put(FileColumn.Type, new TypeComparator());
        comparators.put(FileColumn.Modified, new DateComparator());
        comparators.put(FileColumn.Dimensions, new InfoComparator());
    }
    static final TextComparator textComparator = new TextComparator();

    void fireTableChanged(TableModelEvent e) {
        for (TableModelListener listener : tableListeners) {
            listener.tableChanged(e);
        }
    }

    void fireContentsChanged(ListDataEvent e) {
        for (ListDataListener listener : listListeners) {
            listener.contentsChanged(e);
        }
    }

    SortKey findSortKey(FileColumn column) {
        for (SortKey key : sortKeys) {
            if (key.column == column) return key;
        }
        return null;
    }

    /**
     * Возвращает карту отображения позиции элемента в модели на позицию элемента в таблице.
     */
    private synchronized int[] buildModelToView() {
        // The array is sized to the inner model and filled with -1, then each view row writes its
        // index under its inner row; view rows [inner 2, inner 0] over 3 inner rows give [1, -1,
        // 0].
        if (modelToView == null) {
            modelToView = new int[innerModel.getSize()];
            Arrays.fill(modelToView, -1);
            // buildRows is called twice on each pass, but after the first call it returns the
            // cached array.
            for (int row = 0; row < buildRows().length; row++) {
                int modelIndex = buildRows()[row].row;
                modelToView[modelIndex] = row;
            }
        }
        return modelToView;
    }

    /**
     * Построение массива позиций элементов, прошедших фильтр и отсортированных и кеширование их.
     */
    private synchronized SortRow[] buildRows() {
        if (rows == null) {
            int size = innerModel.getSize();
            ArrayList<SortRow> result = new ArrayList<SortRow>();
            for (int i = 0; i < size; i++) {
                if (filter == null || filter.matches((ImageEvent)innerModel.getValueAt(i, 0))) {
                    result.add(new SortRow(this, i));
                }
            }
            rows = new SortRow[result.size()];
            result.toArray(rows);
            // Without keys, rows stay in inner order; Arrays.sort on objects is stable, so rows
            // that tie on every key also keep inner order.
            if (sortKeys.size() > 0) {
                Arrays.sort(rows);
            }
        }
        return rows;
    }

    /**
     * Сброс кешированных данных сортировки и фильтрации.
     */
    public final synchronized void clearCaches() {
        // Only drops the references; both arrays are rebuilt lazily on the next read.
        rows = null;
        modelToView = null;
    }

    private void clearAndFire() {
        clearCaches();
        // Fires through the list listeners when the inner model is a ListModel, otherwise through
        // the table listeners, matching the interface that setModel registered on.
        if (innerModel instanceof ListModel) {
            ListDataEvent event = new ListDataEvent(this,
                    ListDataEvent.CONTENTS_CHANGED,
                    0,
                    innerModel.getSize());
            fireContentsChanged(event);
        } else {
            fireTableChanged(new TableModelEvent(this));
        }
    }

    /**
     * Конструктор не сортируемой модели.
     * @param innerModel Модель элементов.
     */
    public SortedItemModel(ItemSourceModel innerModel) {
        setModel(innerModel);
    }

    public final ItemSourceModel getModel() {
        return innerModel;
    }

    /**
     * Setting the same instance returns at once, so modelListener is never registered twice on one
     * model.
     */
    public final void setModel(ItemSourceModel value) {
        // set unsorted model
        if (innerModel == value) return;

        // unregister listener
        if (innerModel != null) {
            if (innerModel instanceof ListModel) {
                ((ListModel)innerModel).removeListDataListener(modelListener);
            } else {
                ((TableModel)innerModel).removeTableModelListener(modelListener);
            }
        }
        // clear previous references
        listListeners.clear();
        // This wrapper's own listeners are dropped together with the old model, so views must
        // register again after a swap.
        tableListeners.clear();
        innerModel = value;

        // register listener
        if (innerModel != null) {
            if (innerModel instanceof ListModel) {
                ((ListModel)innerModel).addListDataListener(modelListener);
            } else {
                ((TableModel)innerModel).addTableModelListener(modelListener);
            }
        }
    }

    /**
     * Получить позицию элемента в модели по позиции элемента в таблице.
     * @param index Номер элемента в таблице
     * @return Возвращает позицию элемента в модели или -1
     */
    private int toModelRow(int index) {
        // Returns -1 for a negative index, and also for an index past the visible rows by catching
        // the bounds exception.
        int result = -1;
        try {
            if (index >= 0) {
                result = buildRows()[index].row;
            }
        } catch (ArrayIndexOutOfBoundsException ex) {
        }
        return result;
    }

    /**
     * Получить позицию элемента в таблице по позиции элемента в модели. Если элемент в таблице не показывается, возвращает -1
     * @param index Номер элемента в модели
     * @return Возвращает позицию элемента в таблице
     */
    public final synchronized int toViewRow(int index) {
        // Returns -1 for a negative or out-of-range index and for inner rows that the filter
        // hides.
        int result = -1;
        try {
            if (index >= 0) {
                int[] modToView = buildModelToView();
                result = modToView[index];
            }
        } catch (ArrayIndexOutOfBoundsException ex) {
        }
        return result;
    }

    public final void setFilter(NameFilter value) {
        // set filter (sorted)
        if (filter == value) return;
        filter = value;
        clearAndFire();
    }

    /**
     * If the column is already primary, its direction flips. Otherwise findSortKey gives null or
     * the old key, remove drops that key if present, and the column goes first, ascending. Keys
     * [Name up, Size up] toggled on Size give [Size up, Name up], then [Size down, Name up].
     */
    public final void toggleSort(FileColumn column) {
        // set primary sort key
        SortKey key = findSortKey(column);
        if (sortKeys.indexOf(key) == 0) {
            key.ascending = !key.ascending;
        } else {
            sortKeys.remove(key);
            sortKeys.add(0, new SortKey(this, column, true));
        }
        clearAndFire();
    }

    public final synchronized void commitSort() {
        // apply current sort
        if (sortKeys.size() == 0) return;
        // The local reference keeps the sorted array after clearCaches nulls the field.
        SortRow[] rows = buildRows();
        clearCaches();
        sortKeys.clear();   // reset sort state
        // Selection by swapping: position i receives the item for view row i. Inner [A,B,C] with
        // view order [2,0,1]: swapping 0 and 2 gives [C,B,A] and rows[1] becomes 2; swapping 1 and
        // 2 then gives [C,A,B].
        for (int i = 0; i < rows.length; i++) {
            innerModel.moveItems(i, rows[i].row);
            for (int j = i + 1; j < rows.length; j++) {
                // the item formerly at position i now sits at rows[i].row
                if (rows[j].row == i) {
                    rows[j].row = rows[i].row;
                }
            }
            rows[i].row = i;
        }
    }

    public final FileColumn getSortColumn() {
        if (sortKeys.size() == 0) return null;
        return ((SortKey)sortKeys.get(0)).column;
    }

    public final boolean isSortAscending() {
        if (sortKeys.size() == 0) return true;
        return ((SortKey)sortKeys.get(0)).ascending;
    }

    public final Comparator getComparator() {
        return comparator;
    }

    /**
     * Уведомление клиентов об изменении записи с указанным индексом.
     */
    public final void fireRowChanged(int row) {
        // Column -1 marks all columns of the row as updated; the row is passed on as given,
        // without translation.
        TableModelEvent e = new TableModelEvent(this, row, row, -1, TableModelEvent.UPDATE);
        fireTableChanged(e);
    }

    public final void addTableModelListener(TableModelListener l) {
        if (l != null) {
            tableListeners.add(l);
        }
    }

    public final Class getColumnClass(int columnIndex) {
        return ((TableModel)innerModel).getColumnClass(columnIndex);
    }

    public final int getColumnCount() {
        return ((TableModel)innerModel).getColumnCount();
    }

    public final String getColumnName(int columnIndex) {
        return ((TableModel)innerModel).getColumnName(columnIndex);
    }

    public final int getRowCount() {
        if (innerModel == null) return 0;
        // Without a filter every inner row is shown, so the count skips building rows even when
        // the model is sorted.
        if (filter == null) return innerModel.getSize();
        rowCount = buildRows().length;
        return rowCount;
    }

    public final Object getValueAt(int rowIndex, int columnIndex) {
        // get value (sorted & filtered)
        if (innerModel != null) {
            // Translates the view row first; a view row beyond the visible rows reaches the inner
            // model as -1.
            return innerModel.getValueAt(toModelRow(rowIndex), columnIndex);
        }
        throw new IllegalStateException("Inner data model is null.");
    }

    public final boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public final void removeTableModelListener(TableModelListener l) {
        tableListeners.remove(l);
    }

    public final void setValueAt(Object value, int rowIndex, int columnIndex) {
        // empty body: any attempt to change model will be ignored.
    }

    public final void addListDataListener(ListDataListener l) {
        if (l != null) {
            listListeners.add(l);
        }
    }

    public final Object getElementAt(int index) {
        // get value (sorted & filtered)
        return getValueAt(index, 0);
    }

    /**
     * List and table views share one count.
     */
    public final int getSize() {
        return getRowCount();
    }

    public final void removeListDataListener(ListDataListener l) {
        listListeners.remove(l);
    }
}
