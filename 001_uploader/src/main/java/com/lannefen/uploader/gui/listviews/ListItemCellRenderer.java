/*
 * Renders a list row as a checkbox, or an equal-width spacer, followed by the item's large icon
 * and display name. Border, background and text colour come from the ListViewTable, based on
 * selection, focus, selectability, pending state and whether the item is local. When the table's
 * highlight object refers to this row, paint draws a 2 px bar at the top or bottom of the cell.
 * componentsByType lets callers look up the component that stands for a CustomizableComponent.
 */
package com.lannefen.uploader.gui.listviews;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.EnumMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import com.lannefen.uploader.FileItem;
import com.lannefen.uploader.FileState;
import com.lannefen.uploader.gui.CustomizableComponent;
import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.view.UploaderContext;

final class ListItemCellRenderer extends JPanel implements TableCellRenderer {

	private static final long serialVersionUID = 1L;
	private UploaderContext context;
	private JCheckBox checkBox = new JCheckBox();
	private Component spacer; 
	private JLabel iconLabel = new JLabel();
	private JLabel textLabel = new JLabel();
	/**
	 * Computed once in the constructor: the label and panel insets plus a 16 px icon.
	 */
	private int rowHeight = -1;
	/**
	 * Only the checkbox is registered here.
	 */
	private EnumMap componentsByType = new EnumMap(CustomizableComponent.class);
	private HttpEntityBytes highlight;

	protected ListItemCellRenderer(UploaderContext context) {
		this.context = context;
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(1,1,1,1)); 
		setBackground(null);
		checkBox.setOpaque(false);
		iconLabel.setBackground(null);
		textLabel.setBackground(null);
		textLabel.setBorder(BorderFactory.createEmptyBorder(0,6,0,4));
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		add(checkBox);
		add(iconLabel);
		add(textLabel);
		rowHeight =
			iconLabel.getInsets().top + iconLabel.getInsets().bottom +
			getInsets().top + getInsets().bottom +
			16; 
		// A strut as wide as the checkbox keeps names aligned on rows that have no checkbox.
		spacer = Box.createHorizontalStrut(checkBox.getPreferredSize().width);
		componentsByType.put(CustomizableComponent.Checkbox, checkBox);
	}

	public final Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {

		FileItem fileItem = (FileItem)value;
		ListViewTable liteTable = (ListViewTable)table;


		iconLabel.setIcon(fileItem.getLargeIcon());
		textLabel.setText(fileItem.getDisplayName());
		textLabel.setFont(table.getFont());
		setToolTipText(context.showFileNameTooltips.getValue()? fileItem.getDisplayName(): null);

		if (context.viewMode.hasCheckboxes() && fileItem.isUploadable()) {
			// The children are swapped only when needed, and the checkbox always goes back to
			// index 0.
			if (checkBox.getParent() != this) {
				remove(spacer);
				add(checkBox, 0);
			}
			// Checked while the item is queued or uploading.
			checkBox.setSelected(fileItem.getState() == FileState.Queued || fileItem.getState() == FileState.Uploading);			
		} else if (checkBox.getParent() == this) { 
			remove(checkBox);
			// The spacer is used only in checkbox modes; otherwise nothing takes the checkbox's
			// place.
			if (context.viewMode.hasCheckboxes()) {
				add(spacer, 0);
			}
		}

		boolean isSelectable = liteTable.isItemSelectable(row);
		// Local means the item has an image file but is not uploadable; this affects the
		// background colour.
		boolean isLocal = fileItem.getFileItem() != null && !fileItem.isUploadable();
		
		setBorder(liteTable.getBorder(isSelected, hasFocus, isSelectable, fileItem.isPending()));
		setBackground(liteTable.getBackgroundColor(
				isSelected, hasFocus, isSelectable, fileItem.isPending(), isLocal));

		textLabel.setForeground(liteTable.getSelectionColor(
				isSelected, hasFocus, isSelectable, fileItem.isPending()));

		HttpEntityBytes hl = liteTable.getHighlight();

		// The table's highlight must be non-null here; it is kept only when its size field equals
		// this row.
		this.highlight = hl.size == row ? hl: null;

		setEnabled(table.isEnabled());
		setFont(table.getFont());

        return this;
	}

	protected final int getRowHeight() {
		return rowHeight;
	}

	// Used as a renderer: change notifications and repaint requests are suppressed.
	@Override protected final void firePropertyChange(String propertyName, Object oldValue, Object newValue) { }
	@Override public final void revalidate() { }
	@Override public final void repaint() { }
	@Override public final void repaint(int x, int y, int width, int height) { }
	@Override public final void repaint(Rectangle r) { }
	@Override public final boolean isVisible() { return false; }

	protected final JComponent getComponentFor(CustomizableComponent customizable) {
		if (customizable == null)  {
			return null;
		}
		// Returns null for any type that was not registered.
		return (JComponent)componentsByType.get(customizable);
	}

	@Override
	public final void paint(Graphics g) {
		super.paint(g);
		if (highlight != null) {
			int top = 0;
			if (highlight.buffered) {
				// When buffered, the bar is drawn near the bottom edge instead; for example, a
				// height of 20 gives top 17, covering y 17 to 18.
				top = getHeight() - 1 -(2);
			}
			g.setColor(CommonUtils.shadeColor(context.highlightColor.getColor()));
			// The bar is inset 3 px on each side.
			g.fillRect(3, top, getWidth() - 6, 2);
		}
	}
}
