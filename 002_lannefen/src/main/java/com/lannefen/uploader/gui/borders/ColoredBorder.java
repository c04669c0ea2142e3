/*
 * Paints a filled, antialiased rounded rectangle with an 8-pixel arc as a line border, reusing
 * LineBorder's line colour and its thickness of 1.
 */
package com.lannefen.uploader.gui.borders;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.border.LineBorder;

/**
 * A rounded line border with a filled background.
 */
public final class ColoredBorder extends LineBorder {

    private Color fillColor;

    /**
     * The arc size.
     */
    private int arcSize = 8;

    public ColoredBorder(final Color lineColor, final Color fillColor, final int lineThickness) {
        super(lineColor, 1);
        this.fillColor = fillColor;
    }

    @Override
    public final void paintBorder(final Component c, final Graphics g, final int x, final int y, final int w, final int h) {
        if (arcSize == 0) {
            super.paintBorder(c, g, x, y, w, h);
            return;
        }
        Color oldColor = g.getColor();
        g.setColor(fillColor);
        // The fill comes first so the outline drawn next stays on top, and both are reduced by
        // thickness so the outline's right and bottom edges stay inside w by h.
        g.fillRoundRect(x, y, w - thickness, h - thickness, arcSize, arcSize);

        // The copy carries the antialiasing hint so the hint does not leak into the caller's
        // graphics; the colour changed on g is restored below.
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setColor(lineColor);
        g2d.drawRoundRect(x, y, w - thickness, h - thickness, arcSize, arcSize);
        g2d.dispose();
        g.setColor(oldColor);
    }

    public final Color getFillColor() {
        return fillColor;
    }

    /** The fill color, as 001's list views read it. */
    public final Color getColor() {
        return getFillColor();
    }
}
