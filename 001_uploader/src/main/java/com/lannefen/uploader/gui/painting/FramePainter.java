package com.lannefen.uploader.gui.painting;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Paints the one pixel frame that the image editor draws around its preview image.
 */
public final class FramePainter {
    private FramePainter() {
    }

    public static void paintFrame(Graphics2D g, Rectangle bounds, Color color) {
        Color old = g.getColor();
        g.setColor(color);
        g.drawRect(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1);
        g.setColor(old);
    }
}
