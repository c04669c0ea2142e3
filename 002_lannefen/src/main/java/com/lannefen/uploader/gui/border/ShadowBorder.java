/*
 * Wraps a RoundedBorder in a 5-pixel margin on every side, paints the inner border inside that
 * margin, and paints a soft shadow in the margin around the inner border's outline shape. The
 * insets add the same 5 pixels so content stays clear of the shadow.
 */
package com.lannefen.uploader.gui.border;

import com.lannefen.uploader.gui.resize.RectangleIntersector;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;

import javax.swing.border.Border;

/**
 * Renders a shadow around the shape of the inner border.
 */
public final class ShadowBorder implements Border {

    /**
     * The inner border.
     */
    private RoundedBorder innerBorder;

    /**
     * The shadowColor.
     */
    private Color shadowColor;

    public ShadowBorder(final Color aShadowColor, final RoundedBorder aInnerBorder) {
        innerBorder = aInnerBorder;
        shadowColor = aShadowColor;
    }

    /** 
     * @see Border#getBorderInsets(Component)
     */
    public final Insets getBorderInsets(final Component c) {
        Insets i = innerBorder.getBorderInsets(c);
        i.left += 5;
        i.right += 5;
        i.top += 5;
        i.bottom += 5;
        return i;
    }

    /** 
     * @see Border#isBorderOpaque()
     */
    public final boolean isBorderOpaque() {
        return false;
    }

    /** 
     * @see Border#paintBorder(Component, Graphics, int, int, int, int)
     */
    public final void paintBorder(final Component c, final Graphics g, final int x, final int y, final int width, final int height) {

        Rectangle r = new Rectangle(x, y, width, height);
        // Shrinks the area by 5 on every side to match the insets, so a 100×50 area paints the
        // inner border at 90×40, offset by 5.
        r.grow(-5, -5);
        innerBorder.paintBorder(c, g, r.x, r.y, r.width, r.height);
        Shape aShape = innerBorder.createShape(r);
        paintShadow((Graphics2D) g, aShape, shadowColor);
    }

    /**
     * Paints a fading shadow outside the given shape, optionally over a solid band of the given color.
     */
    public static void paintShadow(final Graphics2D g, final Shape aShape, final Color aShadowColor) {

        Shape clip = g.getClip();

        Area clipArea = new Area(RectangleIntersector.growBy(aShape.getBounds(), 6));
        clipArea.subtract(new Area(aShape));
        // Clipping to the grown bounds minus the shape stops strokes, which straddle the outline,
        // from darkening the inside; the old clip is restored in finally.
        g.setClip(clipArea);
        try {
            if (aShadowColor != null) {
                g.setColor(aShadowColor);
                g.setStroke(new BasicStroke(5));
                g.draw(aShape);
            }

            int k = 5;
            // Five strokes, with widths 5 down to 1 and alpha 5 up to 25, overlap, so the shadow
            // is darkest at the outline and fades outward over about 2.5 pixels. The colour and
            // stroke are left as last set.
            for (int i = 0; i < 5; i++) {
                g.setColor(new Color(0, 0, 0, k));
                g.setStroke(new BasicStroke(5 - i));
                g.draw(aShape);
                k += 5;
            }
        } finally {
            g.setClip(clip);
        }
    }
}
