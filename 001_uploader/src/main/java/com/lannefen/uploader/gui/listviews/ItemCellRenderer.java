/*
 * Renders one file item per list cell by reconfiguring a single reusable panel (icon, name label
 * and checkbox inside a padded content panel) and returning that panel from
 * getListCellRendererComponent. Subclasses supply the icon kind through getRenderSpec and the
 * highlight style through setHighlighted; the list view (ItemListView) supplies borders, colours,
 * delegate selection and the drop location. A static FileSelectionState is shared by every
 * renderer instance and turns validation errors into tooltip text. The drop marker is stored
 * during configuration and then drawn by paint, so paint depends on the configuration call that
 * comes before it.
 */
package com.lannefen.uploader.gui.listviews;

import com.lannefen.uploader.FileItem;
import com.lannefen.uploader.FileSelectionState;
import com.lannefen.uploader.gui.filelist.FileQueue;
import com.lannefen.uploader.FileState;
import com.lannefen.uploader.FileValidationError;
import com.lannefen.uploader.IconType;
import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.util.ValidationResult;
import com.lannefen.uploader.view.UploaderContext;
import com.lannefen.uploader.gui.CustomizableComponent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.EnumMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;

import javax.swing.SwingConstants;
public abstract class ItemCellRenderer extends JPanel implements ListCellRenderer {
    /**
     * Alpha 0 makes the checkbox background fully see-through, so the content panel's colour shows
     * behind it.
     */
    private static Color TRANSPARENT = new Color(255, 255, 255, 0);
    /**
     * Static, so every renderer instance shares it. The first constructor call creates it with no
     * queue, and it is only used to build messages for items that fail validation.
     */
    private static FileSelectionState selectionState;
    protected final Border lineBorder;
    protected final Border focusBorder;
    protected int index = -1;
    protected int horizontalPadding = 3;
    protected int verticalPadding = 3;
    protected UploaderContext context;
    protected FileItem item = null;
    protected EnumMap<CustomizableComponent, JComponent> components;
    protected JPanel contentPanel;
    protected JLabel iconLabel;
    protected JLabel textLabel;
    protected JCheckBox checkBox;
    /**
     * Drop location for the cell currently being rendered. getListCellRendererComponent sets it
     * when the cell is the drop row and clears it otherwise, and paint draws a bar only while it
     * is non-null.
     */
    private HttpEntityBytes marker;

    protected ItemCellRenderer(UploaderContext context) {
        this.components = new EnumMap(CustomizableComponent.class);
        this.iconLabel = new JLabel();
        this.textLabel = new JLabel();
        this.checkBox = new JCheckBox();
        if (selectionState == null) {
            selectionState = new FileSelectionState((FileQueue)null, context);
        }

        this.context = context;
        this.contentPanel = new JPanel();
        this.contentPanel.setOpaque(false);
        this.contentPanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        this.checkBox.setBackground(TRANSPARENT);
        // The label only needs some initial text. Each rendered cell replaces it with the item's
        // display name.
        this.textLabel.setText("yQgf");
        this.textLabel.setOpaque(false);
        // A zero minimum size lets the layout shrink the label below the width of its text in
        // narrow cells.
        this.textLabel.setMinimumSize(new Dimension(0, 0));
        this.iconLabel.setBackground((Color)null);
        this.iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
        this.iconLabel.setVerticalAlignment(SwingConstants.CENTER);
        this.lineBorder = BorderFactory.createLineBorder(CommonUtils.shadeColor(this.context.borderColor.getColor()));
        Border innerBorder = BorderFactory.createLineBorder(this.context.borderColor.getColor(), 1);
        // Two 1-pixel lines, a shaded outer line and a plain inner line, so the focused border is
        // 2 pixels thick while lineBorder is 1 pixel.
        this.focusBorder = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(CommonUtils.shadeColor(this.context.borderColor.getColor()), 1), innerBorder);
        this.components.put(CustomizableComponent.Checkbox, this.checkBox);
        this.setOpaque(true);
        this.setBackground((Color)null);
        this.setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        // A fill value of 1 is GridBagConstraints.BOTH. With both weights at 1, the content panel
        // takes all space left inside the 3-pixel padding on every side.
        constraints.fill = 1;
        constraints.weightx = 1.0D;
        constraints.weighty = 1.0D;
        constraints.insets.set(this.verticalPadding, this.horizontalPadding, this.verticalPadding, this.horizontalPadding);
        this.add(this.contentPanel, constraints);
    }

    /**
     * The IconType returned here selects both the thumbnail variant and the icon size used when no
     * thumbnail exists.
     */
    protected abstract IconType getRenderSpec();

    @Override
    public void paint(Graphics graphics) {
        super.paint(graphics);
        if (this.marker != null) {
            // Drop marker bar at the leading or trailing edge of the cell
            int x = 1;
            // When buffered is set, the bar moves to the trailing edge. For a 100-pixel-wide cell,
            // x = 100 - 4 = 96, so the 2-pixel bar covers 96–97 and leaves a 2-pixel gap before
            // the edge.
            if (this.marker.buffered) {
                x = this.getWidth() - 2 - 2;
            }

            graphics.setColor(CommonUtils.shadeColor(this.context.markerColor.getColor()));
            // The bar is inset 3 pixels from the top and the bottom. A 40-pixel-high cell gets a
            // 34-pixel bar starting at y=3.
            graphics.fillRect(x, 3, 2, this.getHeight() - 6);
        }

    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // Both casts throw ClassCastException unless the list is an ItemListView holding FileItem
        // values.
        FileItem fileItem = (FileItem)value;
        ItemListView listView = (ItemListView)list;
        boolean markedInDelegate = listView.isIndexSelectedInDelegate(index);
        this.item = fileItem;
        BufferedImage thumbnail = fileItem.getThumbnail(this.getRenderSpec());
        if (thumbnail != null) {
            this.iconLabel.setIcon(new ImageIcon(thumbnail));
        } else {
            int iconSize = this.context.getIconSize(this.getRenderSpec());
            // Without a thumbnail, icon sizes under 32 use the small icon if one exists. Every
            // other case, including a missing small icon, falls back to the large icon.
            if (iconSize < 32 && fileItem.getSmallIcon() != null) {
                this.iconLabel.setIcon(fileItem.getSmallIcon());
            } else {
                this.iconLabel.setIcon(fileItem.getLargeIcon());
            }
        }

        this.textLabel.setText(fileItem.getDisplayName());
        this.textLabel.setFont(list.getFont());
        String tooltip = null;
        if (this.context.showFileNameTooltips.getValue()) {
            tooltip = fileItem.getDisplayName();
        }

        if (fileItem.getFileItem() != null) {
            ValidationResult validation = new ValidationResult();
            // A validation failure replaces any filename tooltip with the error message, so a
            // rejected file shows why it was rejected instead of its name.
            if (!fileItem.acceptsFilter(validation)) {
                tooltip = selectionState.getMessage((FileValidationError)validation.error, fileItem.getFileItem());
            }
        }

        this.setToolTipText(tooltip);
        // Highlighting needs the feature enabled and an uploadable item. The item must also be
        // queued or uploading, or be selected in the list or in the delegate.
        this.setHighlighted(this.context.highlightItems.isEnabled() && fileItem.isUploadable() && (fileItem.getState() == FileState.Queued || fileItem.getState() == FileState.Uploading || isSelected || markedInDelegate));
        this.contentPanel.setBorder(listView.getBorderFor(isSelected, cellHasFocus, markedInDelegate, fileItem.isPending()));
        this.contentPanel.setBackground(listView.getBackgroundFor(isSelected, cellHasFocus, markedInDelegate, fileItem.isPending(), fileItem.getFileItem() != null && !fileItem.isUploadable()));
        this.textLabel.setForeground(listView.getForegroundFor(isSelected, cellHasFocus, markedInDelegate, fileItem.isPending()));
        HttpEntityBytes dropLocation = listView.getDelegateInfo();
        // The marker is reset for every cell. Otherwise, because the same renderer instance paints
        // each row, a marker kept from the drop row would be drawn on later rows too.
        this.marker = dropLocation.size == index ? dropLocation : null;
        this.contentPanel.setEnabled(list.isEnabled());
        this.contentPanel.setFont(list.getFont());
        return this;
    }

    protected abstract void setHighlighted(boolean highlighted);

    public final JComponent getComponent(CustomizableComponent component) {
        // Only the checkbox is registered in the base constructor. Subclasses may add more
        // entries, and a null key returns null instead of reaching the EnumMap.
        return component == null ? null : this.components.get(component);
    }

    public final int getIndex() {
        return this.index;
    }

    public final int getHorizontalPadding() {
        return this.horizontalPadding;
    }

    /**
     * Returns the same value as getHorizontalPadding, the 3-pixel inset used on the left and right
     * of the content panel.
     */
    public final int getHorizontalInset() {
        return this.horizontalPadding;
    }

    public final int getVerticalPadding() {
        return this.verticalPadding;
    }

    /**
     * Subclasses return a new renderer of their own type, since one instance cannot be shared
     * between two views that render at the same time.
     */
    abstract ItemCellRenderer copy();

    // The renderer only stamps cells, so visibility, repaint and property change notifications are suppressed.
    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public void repaint(long tm, int x, int y, int width, int height) {
    }

    @Override
    public void repaint(Rectangle rectangle) {
    }

    @Override
    public void repaint() {
    }

    @Override
    public void repaint(int x, int y, int width, int height) {
    }

    @Override
    public void repaint(long tm) {
    }

    @Override
    public void revalidate() {
    }

    @Override
    public void firePropertyChange(String propertyName, byte oldValue, byte newValue) {
    }

    @Override
    public void firePropertyChange(String propertyName, double oldValue, double newValue) {
    }

    @Override
    public void firePropertyChange(String propertyName, float oldValue, float newValue) {
    }

    @Override
    public void firePropertyChange(String propertyName, long oldValue, long newValue) {
    }

    @Override
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
    }

    @Override
    public void firePropertyChange(String propertyName, short oldValue, short newValue) {
    }

    @Override
    public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
    }

    @Override
    public void firePropertyChange(String propertyName, char oldValue, char newValue) {
    }

    @Override
    public void firePropertyChange(String propertyName, int oldValue, int newValue) {
    }
}
