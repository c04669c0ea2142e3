/*
 * Renders the Info column as a horizontal row of two list cells for an ImageEvent value. On each
 * call it works out whether the mouse lies in this row's Info cell and lets each cell decide
 * whether it is visible. It then gives each visible cell the mouse position relative to that cell,
 * so the cell can choose its colors and set this panel's tooltip.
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

import com.lannefen.uploader.ImageEvent;
import com.lannefen.uploader.filebrowser.FileColumn;
import com.lannefen.uploader.watermark.UploaderContext;

public final class ButtonPanelRenderer extends JPanel implements TableCellRenderer {
	private final List cells;
	
	protected ButtonPanelRenderer(UploaderContext context) {
		super();
		super.setOpaque(false);
		super.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		this.cells = Arrays.asList(new ListCell[]{
                new CroppedIconRenderer(context),
                new DescriptionIconRenderer(context)
        });
		for(Iterator iter = cells.iterator(); iter.hasNext();) {
			final ListCell cell = (ListCell)iter.next();
			super.add(cell.asComponent());
		}
	}

	public final Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row, int column) {
        final ImageEvent img = (ImageEvent)value;
        boolean hovered = false;
		Point mousePos = null;
		try {
			// getMousePosition can throw, for example HeadlessException in a headless environment;
			// any exception leaves mousePos null, so nothing counts as hovered and every cell gets
			// a null position.
			mousePos = table.getMousePosition();
		} catch(Exception ignored) {
		}
		if(mousePos != null) {
			final Rectangle cellBounds = table.getCellRect(row, table.convertColumnIndexToView(FileColumn.Info.ordinal()), true);
			mousePos.translate(-cellBounds.x, -cellBounds.y);
            hovered = new Rectangle(cellBounds.getSize()).contains(mousePos);
            // The panel takes the cell's bounds and lays itself out so each child's getBounds
            // below reflects its place in this cell; without a mouse position the previous layout
            // is kept.
            super.setBounds(cellBounds);
			super.doLayout();
		}
        for(Iterator iter = cells.iterator(); iter.hasNext();) {
            final ListCell cell = (ListCell)iter.next();
            cell.updateVisibility(null, img, false, true);
        }
        // Cleared first so that any tooltip shown comes from a cell during this call.
        super.setToolTipText(null);
        for(Iterator iter = cells.iterator(); iter.hasNext();) {
            final ListCell cell = (ListCell)iter.next();
            if(!cell.asComponent().isVisible()) continue;
            Point pos = null;
            if(mousePos != null) {
                Rectangle bounds = cell.asComponent().getBounds();
                pos = new Point(mousePos);
                pos.translate(-bounds.x, -bounds.y);
            }
            // The hovered flag is passed in the enabled position of updateColors.
            cell.updateColors(null, this, img, false, hovered, pos);
        }
		return this;
    }

	final int getPreferredHeight() {
		final Insets insets = getInsets();
		int h = 0;
		for(Iterator iter = cells.iterator(); iter.hasNext();) {
			final ListCell cell = (ListCell)iter.next();
			h = Math.max(h, cell.asComponent().getPreferredSize().height);
		}
		return h + insets.top + insets.bottom;
	}
}
