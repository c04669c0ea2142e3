/*
 * Wraps another header renderer. When that renderer returns a JLabel, this adds an arrow after the
 * text of the column the SortableItemModel sorts by: up for ascending, down for descending.
 */
package com.lannefen.uploader.gui.listviews;
import com.lannefen.uploader.util.FileColumn;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import com.lannefen.uploader.util.FileColumn;
import com.lannefen.uploader.gui.listviews.model.SortableItemModel;

final class SortIndicatorRenderer implements TableCellRenderer {
	private TableCellRenderer delegate = null;
	private static ArrowIcon upIcon = new ArrowIcon(true);
	private static ArrowIcon downIcon = new ArrowIcon(false);

	protected SortIndicatorRenderer(TableCellRenderer delegate) {
		this.delegate = delegate;
	}

	public final Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row, int column) {
		final Component superComp = delegate.getTableCellRendererComponent(table, value, selected, focused, row, column);
		if(!(superComp instanceof JLabel)) return superComp;
		final ListViewTable t = (ListViewTable)table;
		final JLabel label = (JLabel)superComp;
		// The view index is converted to a model index before the column kind is looked up, so
		// reordering columns doesn't move the arrow to the wrong header.
		final FileColumn col = t.getColumnKind(table.convertColumnIndexToModel(column));
		label.setFont(table.getFont());
		label.setIconTextGap(4);
		label.setHorizontalAlignment(JLabel.LEFT);
		// LEADING text places the arrow after the text in a left-to-right layout.
		label.setHorizontalTextPosition(JLabel.LEADING);
		label.setVerticalTextPosition(JLabel.CENTER);
		final FileColumn sortCol = ((SortableItemModel)t.getModel()).getSortColumn();
		if(sortCol != null && sortCol == col)
			label.setIcon(((SortableItemModel)t.getModel()).isSortAscending()? upIcon : downIcon);
		else
			label.setIcon(null);
		return superComp;
	}

}
