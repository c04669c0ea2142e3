/*
 * Renders a plain text cell as a padded label, aligned left or right as chosen at construction,
 * using the ListViewTable's font and its default colors.
 */
package com.lannefen.uploader.gui.listviews;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

final class LabelCellRenderer extends JLabel implements TableCellRenderer {
	private static final long serialVersionUID = 1;

	protected LabelCellRenderer(boolean rightJustified) {
		super();
		super.setHorizontalAlignment(rightJustified? LabelCellRenderer.RIGHT : LabelCellRenderer.LEFT);
		super.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
	}
	
	public final Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row, int column) {
		if(value instanceof String)
			super.setText((String)value);
		super.setFont(table.getFont());
		ListViewTable t = (ListViewTable)table;
		// Every state flag is passed as false, so selection and focus never change this cell's
		// colors.
		super.setBackground(t.getBackgroundColor(false, false, false, false, false));
		super.setForeground(t.getSelectionColor(false, false, false, false));
		return this;
	}

	// Empty overriding methods follow
	
	public final void validate() {}
	/**
	 * The table only stamps this label, so validation, repaint and property-change work is
	 * skipped, and no children are painted.
	 */
	public final void invalidate() {}
	public final void revalidate() {}
	protected final void firePropertyChange(String pn, Object o, Object n) {}
	public final void repaint() {}
	public final void repaint(int x, int y, int width, int height) {}
	public final void repaint(Rectangle r) {}
	protected final void paintChildren(Graphics g) {}

}
