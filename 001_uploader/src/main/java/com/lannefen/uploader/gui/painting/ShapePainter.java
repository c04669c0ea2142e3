package com.lannefen.uploader.gui.painting;

import com.lannefen.uploader.gui.border.ShadowBorder;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * The list items' name for the soft shadow around a shape (ShadowBorder.paintShadow): a fading shadow outside
 * the shape, over a solid band of the given color unless it is null.
 */
public final class ShapePainter {
    private ShapePainter() {
    }

    public static void paint(Graphics2D g, Shape shape, Color color) {
        ShadowBorder.paintShadow(g, shape, color);
    }
}
