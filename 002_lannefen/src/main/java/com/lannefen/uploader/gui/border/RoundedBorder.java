/*
 * Fills a rounded rectangle with a fixed 7-pixel arc over the whole border area and outlines it,
 * using uniform insets equal to thickness. paintBorder gets the outline through createShape, so a
 * subclass that overrides createShape changes both what is painted and the shape that ShadowBorder
 * puts a shadow around.
 */
package com.lannefen.uploader.gui.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

import javax.swing.border.Border;

/**
 * Border that fills and outlines a rounded rectangle.
 */
public class RoundedBorder implements Border {

    protected final int thickness;

    protected final Color outlineColor;

    protected final Color fillColor;

    public RoundedBorder(final int thickness, final Color outlineColor, final Color fillColor) {
        this.thickness = thickness;
        this.outlineColor = outlineColor;
        this.fillColor = fillColor;
    }

    public Shape createShape(final Rectangle r) {
        return new RoundRectangle2D.Float(r.x, r.y, r.width, r.height, 7, 7);
    }

    public Insets getBorderInsets(final Component c) {
        return new Insets(thickness, thickness, thickness, thickness);
    }

    public boolean isBorderOpaque() {
        return false;
    }

    public void paintBorder(final Component c, final Graphics g0, final int x, final int y, final int width, final int height) {
        Shape shape = createShape(new Rectangle(x, y, width - 1, height - 1));
        Graphics2D g = (Graphics2D) g0;
        g.setColor(fillColor);
        // Filling before drawing keeps the outline visible over the fill; the outline uses the
        // graphics' current stroke.
        g.fill(shape);
        g.setColor(outlineColor);
        g.draw(shape);
    }
}
