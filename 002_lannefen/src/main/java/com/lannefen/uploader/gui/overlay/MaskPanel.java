/*
 * Transparent panel that darkens chosen regions and lets mouse input through others.
 * paintComponent asks each paint supplier for a rectangle in this panel's coordinates and fills it
 * with black at 50% opacity. contains treats every blocking provider's rectangle as a hole. Both
 * lists are copied into new ArrayLists at construction.
 */
package com.lannefen.uploader.gui.overlay;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class MaskPanel extends JPanel {
  private static final long serialVersionUID = 1L;
  private final ArrayList blockingProviders = new ArrayList();
  private final ArrayList paintProviders = new ArrayList();

  protected MaskPanel(List blockingProviders, List paintProviders, Component target, boolean firstFlag, boolean secondFlag) {
    this.setOpaque(false);
    this.blockingProviders.addAll(blockingProviders);
    this.paintProviders.addAll(paintProviders);
  }

  protected List collectPaintRegions() {
    ArrayList regions = new ArrayList();
    for (ComponentBoundsSupplier supplier : (ArrayList<ComponentBoundsSupplier>) this.paintProviders) {
      regions.add(supplier.toViewportRectangle(this));
    }

    return regions;
  }

  @Override
  protected void paintComponent(Graphics graphics) {
    super.paintComponent(graphics);
    Graphics2D graphics2d;
    (graphics2d = (Graphics2D)graphics).setColor(Color.black);
    Composite composite = graphics2d.getComposite();
    // Rule 3 is SRC_OVER. The original composite is saved before the fills and put back after
    // them, so later painting isn't half transparent.
    graphics2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5F));
    for (Rectangle region : (List<Rectangle>) this.collectPaintRegions()) {
      graphics2d.fillRect(region.x, region.y, region.width, region.height);
    }

    graphics2d.setComposite(composite);
  }

  @Override
  public boolean contains(int x, int y) {
    for (ComponentBoundsProvider provider : (ArrayList<ComponentBoundsProvider>) this.blockingProviders) {
      if (provider.getBounds(this).contains(x, y)) {
        return false;
      }
    }

    return super.contains(x, y);
  }
}
