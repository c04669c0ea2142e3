package com.lannefen.uploader.gui.resize;

import com.lannefen.uploader.view.UploaderContext;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * Holds the nine grips of the resize border, laid over the border's rectangle on the host: a
 * 16-pixel box at each corner, a bar along each side and the centre grip over the whole area.
 * Dragging a grip moves (centre) or resizes (sides, corners) the border through the controller.
 */
final class GripPanel extends JPanel {
    private static final int SIZE = 16;
    private final ResizeController controller;
    private final GripComponent[] grips = new GripComponent[GripType.values().length];

    GripPanel(ResizeController controller, UploaderContext context) {
        super(null);
        this.controller = controller;
        this.setOpaque(false);
        // corners and bars first: the children added first lie on top of the centre grip
        GripType[] order = { GripType.LeftTopCorner, GripType.RightTopCorner, GripType.RightBottomCorner, GripType.LeftBottomCorner,
                GripType.LeftBar, GripType.TopBar, GripType.RightBar, GripType.BottomBar, GripType.Center };
        for (GripType type : order) {
            this.grips[type.ordinal()] = new GripComponent(type, context);
            this.add(this.grips[type.ordinal()]);
        }
    }

    /** Places the panel and its grips over the given rectangle in host coordinates. */
    final void setGripBounds(Rectangle r) {
        this.setBounds(r);
        int w = r.width, h = r.height;
        int bw = Math.max(0, w - 2 * SIZE), bh = Math.max(0, h - 2 * SIZE);
        place(GripType.LeftTopCorner, 0, 0, SIZE, SIZE);
        place(GripType.RightTopCorner, w - SIZE, 0, SIZE, SIZE);
        place(GripType.RightBottomCorner, w - SIZE, h - SIZE, SIZE, SIZE);
        place(GripType.LeftBottomCorner, 0, h - SIZE, SIZE, SIZE);
        place(GripType.LeftBar, 0, SIZE, SIZE, bh);
        place(GripType.RightBar, w - SIZE, SIZE, SIZE, bh);
        place(GripType.TopBar, SIZE, 0, bw, SIZE);
        place(GripType.BottomBar, SIZE, h - SIZE, bw, SIZE);
        place(GripType.Center, 0, 0, w, h);
        this.validate();
        this.repaint();
    }

    private void place(GripType type, int x, int y, int width, int height) {
        this.grips[type.ordinal()].setBounds(x, y, width, height);
    }

    /** Applies a drag of the grip from start to current (both in the same coordinates) to the border. */
    final void dragGrip(GripType grip, Point start, Point current) {
        int dx = current.x - start.x;
        int dy = current.y - start.y;
        RectangleIntersector r = new RectangleIntersector(this.getBounds());
        Rectangle result;
        if (grip == GripType.Center) {
            r.translate(dx, dy);
            result = this.controller.constrainToHost(r);
        } else {
            if (grip.hasLeft()) {
                dx = Math.min(dx, r.width - 1);
                r.x += dx;
                r.width -= dx;
            } else if (grip.hasRight()) {
                r.width = Math.max(1, r.width + dx);
            }
            if (grip.hasTop()) {
                dy = Math.min(dy, r.height - 1);
                r.y += dy;
                r.height -= dy;
            } else if (grip.hasBottom()) {
                r.height = Math.max(1, r.height + dy);
            }
            result = this.controller.resizeBy(r, grip.opposite());
        }
        this.setGripBounds(result);
        if (this.getParent() != null) {
            this.getParent().repaint();
        }
    }
}
