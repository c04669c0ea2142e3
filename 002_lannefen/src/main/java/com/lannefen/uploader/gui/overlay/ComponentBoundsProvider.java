/*
 * Gives a rectangle relative to the given component; MaskPanel leaves these areas unclaimed for
 * mouse input.
 */
package com.lannefen.uploader.gui.overlay;

import java.awt.Rectangle;

import javax.swing.JComponent;

public interface ComponentBoundsProvider {
  Rectangle getBounds(JComponent component);
}
