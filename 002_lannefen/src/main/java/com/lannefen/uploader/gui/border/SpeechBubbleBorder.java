/*
 * Extends the rounded border shape with a triangular pointer. The rounded body is shrunk by 9
 * pixels at the top and bottom, a triangle 10 wide and 9 tall is joined to it in that band as one
 * Area, and the insets grow by 9 at each end to match.
 */
package com.lannefen.uploader.gui.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;

/**
 * Renders border with speech bubble arrow.
 */
public final class SpeechBubbleBorder extends RoundedBorder {

    private boolean pointsDown;

    private int pointerX;

    public SpeechBubbleBorder(final int thickness, final Color outlineColor, final Color fillColor) {
        super(thickness, outlineColor, fillColor);
        setPointer(true, 100);
    }

    public final void setPointer(final boolean pointsDown, final int x) {
        this.pointsDown = pointsDown;
        this.pointerX = x;
    }

    /** 
     * @see RoundedBorder#createShape(Rectangle)
     */
    @Override
    public final Shape createShape(final Rectangle r) {
        // reserve place for the pointer at the top and bottom
        Shape s1 = super.createShape(new Rectangle(r.x, r.y + 9, r.width - 1, r.height - 18));
        Area area = new Area(s1);

        int delta = pointsDown ? -1 : 1;
        // With pointsDown true the apex lands on r.y, the top edge; otherwise it lands on the
        // bottom edge. Example: r = (0,0,200,60) with pointerX 100 gives a body from y 9 to 51 and
        // a triangle at (95,9), (100,0), (105,9); pointerX is not offset by r.x.
        int topY = pointsDown ? r.y : r.y + r.height;

        int[] xs = new int[] { pointerX - 5, pointerX, pointerX + 5 };
        topY -= delta * 9;
        int[] ys = new int[] { topY, topY + delta * 9, topY };
        Polygon pointer = new Polygon(xs, ys, xs.length);
        Area pointerArea = new Area(pointer);

        area = new Area(area);
        area.add(new Area(pointerArea));
        return area;
    }

    @Override
    public final Insets getBorderInsets(final Component c) {
        Insets i = super.getBorderInsets(c);
        i.top += 9;
        i.bottom += 9;
        return i;
    }
}
