/*
 * Gives a rectangle relative to the given component; MaskPanel darkens these areas.
 */
package com.lannefen.uploader.gui.overlay;

import java.awt.Rectangle;

import javax.swing.JComponent;

public interface ComponentBoundsSupplier {
  Rectangle toViewportRectangle(JComponent component);
}
