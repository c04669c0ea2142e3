/*
 * Shows one editor model's preview image centered in a panel and keeps a ResizeController in
 * step with it. setItem detaches the old model, attaches a RepaintListener so model changes
 * repaint the panel, and resets the viewport's image bounds to the new image size. On the first
 * paint while the model's state is None, it asks the model for a preview sized to the inner area.
 * It then draws the image with a frame, or a placeholder, and shows an indeterminate progress bar
 * while a preview is requested.
 */
package com.lannefen.uploader.gui.imageeditor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JProgressBar;

import com.lannefen.uploader.gui.resize.RectangleIntersector;
import com.lannefen.uploader.gui.resize.ResizeController;
import com.lannefen.uploader.gui.resize.ResizeHost;
import com.lannefen.uploader.gui.painting.FramePainter;
import com.lannefen.uploader.view.UploaderContext;

public final class ImageView extends JPanel implements ResizeHost {
  private final UploaderContext resources;
  private final ResizeController viewport;
  private EditorModel item;
  private JProgressBar progressBar;
  private ActionListener repaintListener = new RepaintListener(this);

  public ImageView(UploaderContext resources) {
    this.resources = resources;
    enableEvents(1L);
    // With the null layout no layout manager sizes the progress bar, so paintComponent sets its
    // bounds by hand.
    setLayout(null);
    this.progressBar = new JProgressBar();
    this.progressBar.setIndeterminate(true);
    this.progressBar.setVisible(false);
    add(this.progressBar);

    this.viewport = new ResizeController(this);

    applyTheme();
  }

  public final void setItem(EditorModel item) {
    // The previous model loses the listener and is cleared before the swap, so it can no longer
    // repaint this view.
    if (this.item != null) {
      this.item.removeChangeListener(this.repaintListener);
      this.item.clear();
    }

    this.item = item;
    if (this.item != null) {
      this.item.addChangeListener(this.repaintListener);
    }

    Dimension imageSize = getHostSize();
    // Flip a fixed aspect ratio whose orientation does not match the image's
    if ((this.viewport.hasAspectRatio())
      && ((imageSize.width - imageSize.height) * (this.viewport.getAspectRatio() - 1.0D) < 0.0D)) {
      // For an 800x600 image and a ratio of 0.75 the product is 200 × -0.25 = -50, so the ratio is
      // flipped; a square image gives zero and never flips.
      this.viewport.swapOrientation();
    }
    this.viewport.setBounds(new Rectangle(imageSize));
    repaint();
  }

  public final EditorModel getItem() {
    return this.item;
  }

  public final void layoutItem() {
    if (this.item != null) {
      this.item.fitToSize(getInnerSize());
    }
    this.viewport.updateLayout();
  }

  public final ResizeController getViewport() {
    return this.viewport;
  }

  private Dimension getInnerSize() {
    // Subtracts 54 pixels from each dimension; a 600x400 panel gives 546x346 for both the preview
    // request and the fit size.
    return new Dimension(getWidth() - 54, getHeight() - 54);
  }

  protected final void applyTheme() {
    setBackground(this.resources.previewBackground.resolve());
    this.viewport.refreshGripImages();
  }

  @Override
  protected final void paintComponent(Graphics g) {
    super.paintComponent(g);

    if (this.item != null) {
      // The first paint in state None requests a preview sized to the current inner area.
      if (this.item.getState() == LoadState.None) {
        layoutItem();
      }
      RectangleIntersector bounds = getHostRect();
      if (this.item.getImage() != null) {
        RectangleIntersector borderBounds = RectangleIntersector.growBy(bounds, 1);
        FramePainter.paintFrame((Graphics2D)g, borderBounds, new Color(15790320));
        g.drawImage(this.item.getImage(), bounds.x, bounds.y, bounds.width, bounds.height, null);
      } else {
        g.setColor(this.resources.previewPlaceholderFill.resolve());
        g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
        g.setColor(this.resources.borderColor.resolve());
        g.drawRect(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1);
        // The error text appears only when the state is Obtainted and there is still no image; in
        // other states only the empty placeholder is drawn.
        if (this.item.getState() == LoadState.Obtainted) {
          g.setColor(this.resources.hintTextColor.resolve());
          g.drawString("Cannot load image", bounds.x + 10, bounds.y + bounds.height / 2);
        }
      }
      if (this.item.getState() == LoadState.Requested) {
        // Example: in a 600x400 panel the bar is 200 wide, at x 200 and y 200, with its preferred
        // height.
        Dimension pref = this.progressBar.getPreferredSize();
        pref.width = (getWidth() / 3);
        int x = (getWidth() - pref.width) / 2;
        int y = getHeight() / 2;
        this.progressBar.setBounds(x, y, pref.width, pref.height);
        this.progressBar.setVisible(true);
      } else {
        this.progressBar.setVisible(false);
      }
    }
  }

  public final Dimension getHostSize() {
    if (this.item != null) {
      return this.item.getImageSize();
    }
    return new Dimension();
  }

  public final RectangleIntersector getHostRect() {
    if (this.item != null) {
      // Example: a fit size of 300x200 in a 600x400 panel gives x 150 and y 100, so the image is
      // centered on the whole panel rather than the inner area.
      Dimension size = this.item.computeFitSize(getInnerSize());
      int x = (getWidth() - size.width) / 2;
      int y = (getHeight() - size.height) / 2;
      return new RectangleIntersector(x, y, size.width, size.height, (byte) 0);
    }
    return new RectangleIntersector();
  }

  public final UploaderContext getUploaderContext() {
    return this.resources;
  }
}
