/*
 * Renders a list row as a check box, an icon and the item's display name, left to right, styled
 * from the ListViewTable's row borders and colors. When a row can't be checked, the check box is
 * swapped for a spacer of equal width. The table's highlight is also noted, so paint can draw a
 * two-pixel bar at this row's top or bottom edge.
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

import com.lannefen.uploader.ImageEvent;
import com.lannefen.uploader.UploadState;
import com.lannefen.uploader.filebrowser.AppLog;
import com.lannefen.uploader.gui.ButtonId;
import com.lannefen.uploader.watermark.UploaderContext;

final class CheckBoxCellRenderer extends JPanel implements TableCellRenderer {
  private static final long serialVersionUID = 1;
  private UploaderContext context;
  private JCheckBox checkBox = new JCheckBox();
  private Component checkBoxSpacer;
  private JLabel iconLabel = new JLabel();
  private JLabel textLabel = new JLabel();
  private int rowHeight = -1;
  /**
   * Maps button kinds to the child that draws them; only the check box is registered.
   */
  private EnumMap componentsByKind = new EnumMap(ButtonId.class);
  private HttpEntityBytes highlight;

  protected CheckBoxCellRenderer(UploaderContext context) {
    super();
    this.context = context;
    super.setOpaque(false);
    super.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
    super.setBackground(null);
    this.checkBox.setOpaque(false);
    this.iconLabel.setBackground(null);
    this.textLabel.setBackground(null);
    this.textLabel.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 4));
    super.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    super.add(checkBox);
    super.add(iconLabel);
    super.add(textLabel);
    // A fixed 16 pixels plus the vertical insets of the panel and the icon label.
    this.rowHeight = iconLabel.getInsets().top +
      iconLabel.getInsets().bottom +
      getInsets().top +
      getInsets().bottom +
      16;
    this.checkBoxSpacer = Box.createHorizontalStrut(checkBox.getPreferredSize().width);
    this.componentsByKind.put(ButtonId.Checkbox, checkBox);
  }

  public final Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row, int column) {
    final ImageEvent img = (ImageEvent)value;
    final ListViewTable t = (ListViewTable)table;
    iconLabel.setIcon(img.getIcon());

    textLabel.setText(img.getDisplayName());
    textLabel.setFont(table.getFont());

    setToolTipText(context.tooltips.isEnabled() ? img.getDisplayName() : null);

    if(context.buttons.isCheckboxEnabled() && img.isCheckable()) {
      if(checkBox.getParent() != this) {
        remove(checkBoxSpacer);
        add(checkBox, 0);
      }
      // Checked exactly while the item is Queued or Uploading.
      checkBox.setSelected(img.getStatus() == UploadState.Queued ||
        img.getStatus() == UploadState.Uploading);
    } else if(checkBox.getParent() == this) {
      remove(checkBox);
      // The spacer is added only while check boxes are enabled overall; with them off, no leading
      // gap is kept.
      if(context.buttons.isCheckboxEnabled())
        add(checkBoxSpacer, 0);
    }
    final boolean highlighted = t.isRowHighlighted(row);
    // Only an item whose image is non-null but not checkable gets the disabled background; an item
    // with no image never does.
    final boolean disabled = img.getImage() != null && !img.isCheckable();
    setBorder(t.getRowBorder(selected, focused, highlighted, img.isSelected()));
    setBackground(t.getRowBackground(selected, focused, highlighted, img.isSelected(), disabled));
    textLabel.setForeground(t.getRowForeground(selected, focused, highlighted, img.isSelected()));
    final HttpEntityBytes highlightItem = t.getHighlight();
    // Kept only when the highlight's size field equals this row, e.g. size 3 marks row 3 and every
    // other row gets null.
    highlight = highlightItem.size == row? highlightItem : null;
    super.setEnabled(table.isEnabled());
    setFont(table.getFont());
    return this;
  }

  protected final int getRowHeight() {
    return rowHeight;
  }

  protected final JComponent getRendererFor(ButtonId type) {
    // Returns null for a null kind and for any kind other than Checkbox.
    if(type == null) return null;
    return (JComponent)componentsByKind.get(type);
  }

  public final void paint(Graphics g) {
    super.paint(g);
    if(highlight != null) {
      int h = 0;
      // A buffered highlight sits near the bottom: at height 20 the bar starts at y 17 and covers
      // rows 17 and 18. Otherwise it starts at y 0.
      if(highlight.buffered) h = getHeight() - 1 - 2;
      g.setColor(AppLog.contrastColor(context.highlightColor.getColor()));
      g.fillRect(3, h, getWidth() - 6, 2);
    }
  }

  // Empty overriding methods follow

  public final void revalidate() {
  }

  public final boolean isVisible() {
    return false;
  }

  /**
   * The table only stamps this panel, so property changes and repaint requests are dropped.
   */
  protected final void firePropertyChange(String pn, Object o, Object n) {
  }

  public final void repaint() {
  }

  public final void repaint(int x, int y, int width, int height) {
  }

  public final void repaint(Rectangle r) {
  }

}
