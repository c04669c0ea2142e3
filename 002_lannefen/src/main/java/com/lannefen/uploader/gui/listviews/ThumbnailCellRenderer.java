/*
 * Renders a list item as a thumbnail tile. The thumbnail sits centred, with a checkbox at top left
 * and a row of status icons beside it. A row of action buttons sits lower in the tile, a colour
 * strip runs along the right edge and an optional caption sits at the bottom. The constructor
 * fixes sizes and stacking once. Each render call recomputes borders and positions, has every cell
 * view prepare for the item's selected and hot state before sizes are read, then updates each view
 * with the pointer in its own coordinates.
 */
package com.lannefen.uploader.gui.listviews;

import com.lannefen.uploader.ThumbnailType;
import com.lannefen.uploader.watermark.UploaderContext;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Arrays;
import java.util.List;

import javax.swing.JList;
import javax.swing.SwingUtilities;

public final class ThumbnailCellRenderer extends CellRendererBase {
  
  /**
   * Iterated in this order for both prepare and update.
   */
  private List cellViews;

  private CellViewRow primaryRow;
  private CellViewRow secondaryRow;

  private ColorStrip sideRow;

  private javax.swing.JPanel container;

  private boolean folderPane;

  public ThumbnailCellRenderer(UploaderContext context, boolean folderPane) {
    super(context);

    // Set before getPaneType is used below to pick the thumbnail size.
    this.folderPane = folderPane;

    thumbnail.setBorder(thumbnailBorder);

    int thumbSize = this.context
        .getThumbnailSize(getPaneType());
    // Widened by the border's side insets, e.g. 100 px with 2 px on each side gives 104.
    thumbSize += thumbnail.getInsets().left + thumbnail.getInsets().right;

    thumbnail.setAlignmentX(0.5f);

    container = new javax.swing.JPanel();
    container.setOpaque(false);
    container.add(thumbnail);

    CellView rotationBtn = new RotationButtonItem(this.context);

    CellView imageEditorBtn = new ImageEditorButtonRenderer(this.context);

    CellView descriptionEditorBtn = new DescriptionEditorButtonRenderer(this.context);

    CellView removeBtn = new RemovalButtonItem(this.context);

    buttonComponents.put(rotationBtn.getKey(), rotationBtn.getControl());
    buttonComponents.put(imageEditorBtn.getKey(), imageEditorBtn.getControl());
    buttonComponents.put(descriptionEditorBtn.getKey(), descriptionEditorBtn.getControl());
    buttonComponents.put(removeBtn.getKey(), removeBtn.getControl());

    primaryRow = new CellViewRow(true);
    primaryRow.setViews(Arrays.asList(new CellView[] {
        rotationBtn, imageEditorBtn, descriptionEditorBtn, removeBtn}), true);

    sideRow = new ColorStrip(this.context, true);

    secondaryRow = new CellViewRow(false);
    secondaryRow.setViews(Arrays.asList(new CellView[] {
      new CroppedIconRenderer(this.context), new DescriptionIconRenderer(this.context)}), true);

    cellViews = Arrays.asList(new CellView[] {primaryRow, secondaryRow, sideRow});

    // The tile is 16 px larger than the thumbnail each way, plus the caption height when captions
    // are on: 104 with a 14 px caption gives 120 by 134.
    int panelHeight = thumbSize + (this.context.showCaption.isEnabled() ? caption
        .getPreferredSize().height : 0) + 16;

    cellPanel.setLayout(null);
    cellPanel.setPreferredSize(new Dimension(thumbSize + 16, panelHeight));

    cellPanel.add(container);
    // Inserting at index 0 puts each later component in front, so from top down the stack is
    // caption, buttons, strip, icon row, checkbox, thumbnail.
    cellPanel.add(checkBox, 0);
    cellPanel.add(secondaryRow, 0);
    cellPanel.add(sideRow, 0);
    cellPanel.add(primaryRow, 0);
    if (this.context.showCaption.isEnabled()) {
      cellPanel.add(caption, 0);
    }

    // Adds the spacing above and below the tile.
    this.rowHeight = panelHeight + 2 * spacing;

    Dimension cbps = checkBox.getPreferredSize();
    checkBox.setBounds(2, 2, cbps.width, cbps.height);

    Dimension rps = secondaryRow.getPreferredSize();
    int rpx = checkBox.getX() + checkBox.getWidth();
    // The icon row starts right of the checkbox and is vertically centred on it.
    int rpy = checkBox.getY() + (checkBox.getHeight() - rps.height) / 2;
    secondaryRow.setBounds(rpx, rpy, rps.width, rps.height);

    Dimension ps = this.getPreferredSize();
    this.setBounds(0, 0, ps.width, ps.height);
    this.doLayout();

  }

  @Override
  protected final ThumbnailType getPaneType() {
    return folderPane ? ThumbnailType.FolderPaneThumbnail
        : ThumbnailType.UploadPaneThumbnail;
  }

  @Override
  public final Component getListCellRendererComponent(JList list, Object value,
      int index, boolean isSelected, boolean cellHasFocus) {

    super.getListCellRendererComponent(list, value, index, isSelected,
        cellHasFocus);

    ThumbnailList listState = (ThumbnailList) list;

    boolean isHot = listState.isHot(index);

    // Without a thumbnail the frame border goes around the container; otherwise only the thumbnail
    // gets its border.
    if (item.getThumbnail(getPaneType()) == null) {
      container.setBorder(frameBorder);
      thumbnail.setBorder(null);
    } else {
      thumbnail.setBorder(thumbnailBorder);
      container.setBorder(null);
    }

    Dimension partSize = container.getPreferredSize();
    Dimension size = cellPanel.getSize();

    if (context.showCaption.isEnabled()) {
      Dimension ks = caption.getPreferredSize();
      // The caption is capped at the tile width less 16, centred, and placed 8 px above the
      // bottom. Its height is then taken off before the thumbnail is centred.
      ks.width = Math.min(ks.width, size.width - 16);
      int kX = (size.width - ks.width) / 2;
      int kY = size.height - ks.height - 8;
      caption.setBounds(kX, kY, ks.width, ks.height);
      size.height -= ks.height;
    }

    int cX = (size.width - partSize.width) / 2;
    int cY = (size.height - partSize.height) / 2;
    container.setBounds(cX, cY, partSize.width, partSize.height);
    container.doLayout();

    boolean isCellEditing = isHot;
    boolean isActive = isSelected;
    ThumbnailList list2 = listState;
    ThumbnailCellRenderer this2 = this;
    // Views are prepared before any preferred size is read, so sizes reflect this item and its
    // state.
    for (CellView cellView : (List<CellView>) cellViews) {
      cellView.prepare(list2, this2.item, isActive, isCellEditing);
    }

    ThumbnailCellRenderer controlContainer = this2;
    int w = controlContainer.cellPanel.getWidth();
    int h = controlContainer.cellPanel.getHeight();

    Dimension ps = controlContainer.primaryRow.getPreferredSize();
    int px = (w - ps.width) / 2;
    // Shift binds looser than minus, so this is two thirds of the free height: h = 134 and a 24 px
    // row give 110 * 2 / 3 = 73.
    int py = (h - ps.height << 1) / 3;
    controlContainer.primaryRow.setBounds(px, py, ps.width, ps.height);
    controlContainer.primaryRow.doLayout();

    Dimension ss = controlContainer.sideRow.getPreferredSize();
    // The strip is at most 16 px shorter than the tile, sits 8 px in from the right edge and is
    // vertically centred.
    ss.height = Math.min(ss.height, h - 16);
    int sx = w - ss.width - 8;
    int sy = (h - ss.height) / 2;
    controlContainer.sideRow.setBounds(sx, sy, ss.width, ss.height);
    controlContainer.sideRow.doLayout();

    for (CellView cellView : (List<CellView>) this.cellViews) {

      Point point = null;
      // Only a hot cell gets the pointer, converted from tile coordinates to that view's control;
      // other cells get null.
      if (isCellEditing && list2.getHotPoint() != null) {
        point = SwingUtilities.convertPoint(this2.cellPanel, list2.getHotPoint(), cellView.getControl());
      }
      cellView.update(list2, this2, this2.item, isActive, isCellEditing, point);
    }

    return this;
  }

  @Override
  protected final void setCheckVisible(boolean isVisible) {
    // The checked state is applied only while the box is shown.
    checkBox.setVisible(isVisible);
    if (isVisible) {
      checkBox.setSelected((item
          .isChecked()));
    }
  }

  @Override
  final CellRendererBase copy() {
    // Builds a fresh renderer with the same context and pane kind.
    return new ThumbnailCellRenderer(context, folderPane);
  }

}
