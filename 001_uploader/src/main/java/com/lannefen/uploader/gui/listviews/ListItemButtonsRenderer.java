/*
 * Renders the Info column cell as a horizontal panel holding a cropped-image element and a
 * description-added element. For each cell, it maps the table's mouse position into that cell's
 * coordinates and lets every element decide its own visibility. It then passes each visible
 * element a point relative to that element, so the hovered one can set the panel's tooltip.
 * getPreferredRowHeight reports the tallest element plus the panel insets.
 */
package com.lannefen.uploader.gui.listviews;

import java.awt.Component;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import com.lannefen.uploader.FileItem;
import com.lannefen.uploader.view.UploaderContext;

public final class ListItemButtonsRenderer extends JPanel implements TableCellRenderer {

	private final List renderers;

	protected ListItemButtonsRenderer(UploaderContext context) {
		setOpaque(false);
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		renderers = Arrays.asList(new ListElement[] { new CroppedImageColumn(context), new DescriptionAddedColumn(context) });
		for (Iterator iter = renderers.iterator(); iter.hasNext();) {
			final ListElement renderer = (ListElement)iter.next();
			add(renderer.asComponent());
		}
	}

	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		final FileItem fileItem = (FileItem)value;
		boolean hover = false;
		Point relPoint;
		try {
			// Any exception is treated as having no mouse position, which skips hover and tooltip
			// handling.
			relPoint = table.getMousePosition();
		} catch (Exception e) {
			// mouse position is not available
			relPoint = null;
		}
		if (relPoint != null) {
			// The Info column's model ordinal is converted to its view index, so the right cell is
			// found even after the columns are reordered; the column argument is not used.
			final int colId = table.convertColumnIndexToView(com.lannefen.uploader.util.FileColumn.Info.ordinal());
			final Rectangle r = table.getCellRect(row, colId, true);
			relPoint.translate(-r.x, -r.y);
			// The hover result is passed to the elements as their aboutToSelect flag.
			hover = new Rectangle(r.getSize()).contains(relPoint);
			// Sizing and laying out the panel to the cell first gives the children valid bounds
			// for the translation below.
			setBounds(r);
			doLayout();
		}
		for (Iterator iter = renderers.iterator(); iter.hasNext();) {
			final ListElement renderer = (ListElement)iter.next();
			// Visibility is settled in a separate pass, because state updates below run only for
			// visible elements.
			renderer.updateVisibility(null, fileItem, false, true);
		}
		// Cleared so that a tooltip from another row does not persist; a hovered element may set
		// it again.
		setToolTipText(null);
		for (Iterator iter = renderers.iterator(); iter.hasNext();) {
			final ListElement renderer = (ListElement)iter.next();
			if (!renderer.asComponent().isVisible()) {
				continue;
			}
			Point receptionPoint = null;
			if (relPoint != null) {
				final Rectangle bounds = renderer.asComponent().getBounds();
				receptionPoint = new Point(relPoint);
				receptionPoint.translate(-bounds.x, -bounds.y);
			}
			renderer.updateState(null, this, fileItem, false, hover, receptionPoint);
		}
		return this;
	}

	final int getPreferredRowHeight() {
		final Insets insets = getInsets();
	    int perfHeight = 0;
		for (Iterator iter = renderers.iterator(); iter.hasNext();) {
			final ListElement renderer = (ListElement)iter.next();
			perfHeight = Math.max(perfHeight, renderer.asComponent().getPreferredSize().height);
		}
		return perfHeight + insets.top + insets.bottom;
	}
}
