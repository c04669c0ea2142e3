/*
 * Renders a list cell as a tile. The thumbnail sits on the left and a file info panel on the
 * right, with a color strip just left of that panel. A group of four button renderers sits in the
 * lower-right corner, and a group of two icon renderers is centered under the thumbnail. The
 * constructor builds this component tree once, with absolute bounds derived from the configured
 * tile size and the panel insets. getListCellRendererComponent then refills that single instance
 * for every cell, sets the visibility, position and colors of each renderer group, and returns
 * itself, since Swing reuses one renderer component for all cells. Folder-pane and upload-pane
 * tiles differ in size, in thumbnail kind and in where the description comes from.
 */
package com.lannefen.uploader.gui.listviews;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.lannefen.uploader.ThumbnailType;
import com.lannefen.uploader.watermark.UploaderContext;

public final class TileThumbnailRenderer extends BaseListCellRenderer {
    /**
     * Fixed for the renderer's lifetime and passed on by copy(). It picks the tile size, the
     * thumbnail kind and the description source.
     */
    private final boolean folderPane;
    private RendererGroup bottomPane;
    /**
     * Unlike contentPanel, checkBox, bottomPane and fileInfoPanel, which are placed once in the
     * constructor, its bounds are recomputed on every render from its current preferred size.
     */
    private RendererGroup thumbnailPane;
    /**
     * The three groups that receive updateVisibility and then updateColors on each render, in this
     * order: buttons, icons, color strip.
     */
    private List renderers;
    /**
     * Holds the icon label. It is sized to d: the thumbnail size plus 4 wide, and the tile height
     * less the margins tall.
     */
    private JPanel contentPanel = new JPanel(new GridBagLayout());
    private FileInfoPanel fileInfoPanel;
    private ColorStrip sideBar;
    /**
     * Tile size without padding, taken from the context's folder-tile or upload-tile width and
     * height.
     */
    private final Dimension cellSize;

    public TileThumbnailRenderer(UploaderContext context, boolean folderPane) {
        super(context);
        this.folderPane = folderPane;
        if (this.folderPane) {
            this.cellSize = new Dimension(context.folderTileWidth.getValue(), context.folderTileHeight.getValue());
        } else {
            this.cellSize = new Dimension(context.uploadTileWidth.getValue(), context.uploadTileHeight.getValue());
        }

        // The panel gets the bare tile size, while the renderer itself adds padding on both sides,
        // and cellHeight keeps the padded height. For example, a 300x100 tile with 5 px padding
        // gives a 310x110 preferred size.
        this.panel.setPreferredSize(this.cellSize);
        this.cellHeight = this.cellSize.height + 2 * this.verticalPadding;
        super.setPreferredSize(new Dimension(this.cellSize.width + 2 * this.horizontalPadding, this.cellHeight));
        ItemRenderer rotateRenderer = new RotationButtonItem(this.context);
        ItemRenderer editRenderer = new ImageEditorButtonRenderer(this.context);
        ItemRenderer descRenderer = new DescriptionEditorButtonRenderer(this.context);
        ItemRenderer deleteRenderer = new RemovalButtonItem(this.context);
        // Each button's component is stored in the inherited renderersByKind map under its button
        // type.
        this.renderersByKind.put(rotateRenderer.getButtonType(), rotateRenderer.asComponent());
        this.renderersByKind.put(editRenderer.getButtonType(), editRenderer.asComponent());
        this.renderersByKind.put(descRenderer.getButtonType(), descRenderer.asComponent());
        this.renderersByKind.put(deleteRenderer.getButtonType(), deleteRenderer.asComponent());
        this.thumbnailPane = new com.lannefen.uploader.gui.listviews.RendererGroup(true);
        this.thumbnailPane.setRenderers(Arrays.asList(rotateRenderer, editRenderer, descRenderer, deleteRenderer), true);
        this.bottomPane = new com.lannefen.uploader.gui.listviews.RendererGroup(false);
        this.bottomPane.setRenderers(Arrays.asList(new CroppedIconRenderer(this.context), new DescriptionIconRenderer(this.context)), true);
        this.sideBar = new ColorStrip(this.context, false);
        this.renderers = Arrays.asList(this.thumbnailPane, this.bottomPane, this.sideBar);
        // Content area size: the thumbnail size plus 4 wide, and the tile height less 8 and the
        // vertical insets tall. For example, thumbnail 96, tile height 100 and insets 2/2 give 100
        // x 88.
        Dimension d = new Dimension(context.getThumbnailSize(this.getThumbnailKind()) + 4, this.cellSize.height - 8 - this.panel.getInsets().top - this.panel.getInsets().bottom);
        this.contentPanel.setOpaque(false);
        this.contentPanel.add(this.iconLabel);
        this.contentPanel.setMaximumSize(d);
        this.contentPanel.setPreferredSize(d);
        // Placed 4 px inside the top-left insets. bottomPane uses the same 4 px offset, so it
        // stays centered under this area.
        this.contentPanel.setBounds(4 + this.panel.getInsets().left, 4 + this.panel.getInsets().top, d.width, d.height);
        // The width left after the content area, 5 px, and twice the horizontal insets plus 4. For
        // example, tile width 300, d.width 100 and insets 2/2 give 300-100-5-2*(2+2+4) = 179. With
        // insets 2/2 the height below is 100-2*(2+2) = 92.
        int fileInfoWidth = this.cellSize.width - d.width - 5 - 2 * (this.panel.getInsets().left + this.panel.getInsets().right + 4);
        int fileInfoHeight = this.cellSize.height - 2 * (this.panel.getInsets().top + this.panel.getInsets().bottom);
        this.fileInfoPanel = new FileInfoPanel(context, fileInfoWidth, fileInfoHeight);
        // Absolute layout: children get their size only from the setBounds calls here and in
        // getListCellRendererComponent, so any size change above must keep those bounds
        // consistent.
        this.panel.setLayout(null);
        this.panel.add(this.contentPanel);
        // Adding at index 0 puts each later child on top in Swing's z-order. So thumbnailPane
        // paints over the others, and contentPanel, added without an index, ends up at the bottom.
        this.panel.add(this.checkBox, 0);
        this.panel.add(this.bottomPane, 0);
        this.panel.add(this.fileInfoPanel, 0);
        this.panel.add(this.sideBar, 0);
        this.panel.add(this.thumbnailPane, 0);
        this.checkBox.setBounds(0, 0, this.checkBox.getPreferredSize().width, this.checkBox.getPreferredSize().height);
        // Centered horizontally under the content area and placed 2 px above the bottom inset.
        this.bottomPane.setBounds(this.panel.getInsets().left + 4 + (d.width - this.bottomPane.getPreferredSize().width) / 2, this.cellSize.height - this.panel.getInsets().bottom - 2 - this.bottomPane.getPreferredSize().height, this.bottomPane.getPreferredSize().width, this.bottomPane.getPreferredSize().height);
        // Starts 9 px past the content panel's right edge, which lies at 4 + left inset + d.width.
        this.fileInfoPanel.setBounds(13 + d.width + this.panel.getInsets().left, this.panel.getInsets().top, fileInfoWidth, fileInfoHeight);
    }

    @Override
    protected final ThumbnailType getThumbnailKind() {
        return this.folderPane ? ThumbnailType.FolderPaneTileThumbnail : ThumbnailType.UploadPaneTileThumbnail;
    }

    @Override
    public final Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean gotFocus) {
        super.getListCellRendererComponent(list, value, index, selected, gotFocus);
        // When the item has no image of this thumbnail kind, any icon the label holds is centered
        // by an empty border in a box of the thumbnail size plus 2. For example, size 96 and a 32
        // px icon give (98-32)/2 = 33 px on each side. With an odd remainder, integer division
        // drops the spare pixel.
        if (this.item.getImage(this.getThumbnailKind()) == null) {
            this.contentPanel.setBorder(null);
            if (this.iconLabel.getIcon() != null) {
                int dx = (this.context.getThumbnailSize(this.getThumbnailKind()) + 1 + 1 - this.iconLabel.getIcon().getIconWidth()) / 2;
                int dy = (this.context.getThumbnailSize(this.getThumbnailKind()) + 1 + 1 - this.iconLabel.getIcon().getIconHeight()) / 2;
                this.iconLabel.setBorder(BorderFactory.createCompoundBorder(this.iconBorder, BorderFactory.createEmptyBorder(dy, dx, dy, dx)));
            }
        } else {
            // With a thumbnail, the label shows selectedBorder instead. contentPanel's border is
            // cleared in both branches.
            this.iconLabel.setBorder(this.selectedBorder);
            this.contentPanel.setBorder(null);
        }

        FileInfoPanel infoPanel;
        String description;
        // Both branches use the same fileInfoPanel. Folder tiles always show the folderPaneTitle
        // text, while upload tiles show the item's description, or uploadPaneTitle when that is
        // null.
        if (this.folderPane) {
            infoPanel = this.fileInfoPanel;
            description = this.context.folderPaneTitle.getText();
        } else {
            infoPanel = this.fileInfoPanel;
            description = this.item.getDescription() == null ? this.context.uploadPaneTitle.getText() : this.item.getDescription();
        }

        infoPanel.setDescription(description, this.item, this.label.getForeground(), this.panel.getBackground());
        ListViewComponent view = (ListViewComponent)list;
        // Computed once and shared by both loops below.
        boolean isRowHighlighted = view.isRowHighlighted(index);

        // Visibility is set for every group before the bounds below are computed from their
        // preferred sizes.
        for (ItemRenderer renderer : (List<ItemRenderer>) this.renderers) {
            renderer.updateVisibility(view, this.item, selected, isRowHighlighted);
        }

        // Pins the button group to the lower-right corner: 4 px left of the right inset and 2 px
        // above the bottom inset.
        this.thumbnailPane.setBounds(this.cellSize.width - this.panel.getInsets().right - 4 - this.thumbnailPane.getPreferredSize().width, this.cellSize.height - this.panel.getInsets().bottom - 2 - this.thumbnailPane.getPreferredSize().height, this.thumbnailPane.getPreferredSize().width, this.thumbnailPane.getPreferredSize().height);
        Dimension barSize = this.sideBar.getPreferredSize();
        // Caps the strip height at the tile height minus 8 and centers it vertically. For example,
        // a preferred height of 120 in a 100 px tile becomes 92, at y = (100-92)/2 = 4.
        barSize.height = Math.min(barSize.height, this.cellSize.height - 8);
        // Placed 4 px left of the file info panel.
        this.sideBar.setBounds(this.fileInfoPanel.getX() - barSize.width - 4, (this.cellSize.height - barSize.height) / 2, barSize.width, barSize.height);

        for (ItemRenderer r : (List<ItemRenderer>) this.renderers) {
            Point cellPoint = null;
            // Only the highlighted row gets a mouse point. That point is treated as panel
            // coordinates and converted into each group's own coordinates, while other rows pass
            // null.
            if (isRowHighlighted && view.getMousePoint() != null) {
                cellPoint = SwingUtilities.convertPoint(this.panel, view.getMousePoint(), r.asComponent());
            }

            r.updateColors(view, this, this.item, selected, isRowHighlighted, cellPoint);
        }

        return this;
    }

    @Override
    final BaseListCellRenderer copy() {
        return new TileThumbnailRenderer(this.context, this.folderPane);
    }

    @Override
    protected final void setSelectAllVisible(boolean visible) {
        // The checked state is refreshed from the current item only when the box is shown.
        this.checkBox.setVisible(visible);
        if (visible) {
            this.checkBox.setSelected(this.item.isChecked());
        }

    }
}
