package com.lannefen.uploader.gui.layout;

import com.lannefen.uploader.gui.overlay.ComponentBoundsProvider;

import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * 001's name of ComponentBoundsProvider: a pane whose details area the overlay leaves free for the mouse;
 * its implementers give that area as getDetailBounds.
 */
public interface LayoutListener extends ComponentBoundsProvider {
    Rectangle getDetailBounds(JComponent target);

    @Override
    default Rectangle getBounds(JComponent target) {
        return getDetailBounds(target);
    }
}
