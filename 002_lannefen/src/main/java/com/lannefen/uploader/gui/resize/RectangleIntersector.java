/*
 * Extends java.awt.Rectangle with in-place geometry for the resize border: clipping to a
 * container, moving or fitting inside one with a fixed aspect ratio, resizing around an anchored
 * side, rotating within a container and scaling. Constructors and most mutators clamp a negative
 * width or height to zero afterwards. The static helpers copy their input and apply a single
 * operation to the copy, leaving the argument unchanged.
 */
package com.lannefen.uploader.gui.resize;

import com.lannefen.uploader.util.CommonUtils;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * This class extends java.awt.Rectangle adding some useful methods.
 */
public final class RectangleIntersector extends Rectangle {
    /**
     * grow adds factor on every side, so a factor of 2 makes the rectangle 4 wider and 4 taller.
     */
    public static RectangleIntersector growBy(Rectangle target, int factor) {
        RectangleIntersector r = new RectangleIntersector(target);
        r.grow(factor, factor);
        return r;
    }

    public static RectangleIntersector intersectWith(Rectangle target, Rectangle rect) {
        RectangleIntersector r = new RectangleIntersector(target);
        r.clipTo(new RectangleIntersector(rect));
        return r;
    }

    public static RectangleIntersector rotated(Rectangle target, int angle, Dimension container) {
        RectangleIntersector r = new RectangleIntersector(target);
        r.rotateWithin(angle, container);
        return r;
    }

    public static RectangleIntersector scaled(Rectangle target, double factor) {
        RectangleIntersector r = new RectangleIntersector(target);
        r.scaleBy(factor);
        return r;
    }

    /**
     * A constructor.
     */
    public RectangleIntersector() {
        super();
    }

    /**
     * A constructor.
     *
     * @param other
     *            //to be copied
     */
    public RectangleIntersector(Rectangle other) {
        super(other);
        clampNegative();
    }

    public RectangleIntersector(Dimension other) {
        this(other.width, other.height);
    }

    /**
     * A useful constructor.
     *
     * @param width
     *            //rectangle width
     * @param height
     *            //rectangle height
     */
    public RectangleIntersector(int width, int height) {
        super(width, height);
        clampNegative();
    }

    /**
     * A constructor.
     *
     * @param x
     *            //rectangle left top corner x
     * @param y
     *            //rectangle left top corner y
     * @param width
     *            //rectangle width
     * @param height
     *            //rectangle height
     */
    public RectangleIntersector(int x, int y, int width, int height, byte flags) {
        super(x, y, width, height);
        clampNegative();
    }

    /**
     * Takes edges rather than a size: (10, 20, 50, 80) gives x 10, y 20, width 40, height 60. A
     * right edge left of the left edge yields width 0.
     */
    public RectangleIntersector(int left, int top, int right, int bottom) {
        super(left, top, right - left, bottom - top);
        clampNegative();
    }

    public final int getRight() {
        return x + width;
    }

    public final int getBottom() {
        return y + height;
    }

    /**
     * With a right or bottom handle that side stays fixed and the origin shifts by the size
     * change. Growing a 100-wide rectangle at x 50 to 120 moves x to 30 and keeps the right edge
     * at 150.
     */
    public final void resizeTo(int newWidth, int newHeight, GripType handle) {
        if (handle.hasRight()) {
            x -= newWidth - width;
        }
        if (handle.hasBottom()) {
            y -= newHeight - height;
        }
        super.setSize(newWidth, newHeight);

        clampNegative();
    }

    private void clampNegative() {
        if (width < 0) {
            width = 0;
        }
        if (height < 0) {
            height = 0;
        }
    }

    /**
     * Trims each side that sticks out past the container. A rectangle lying wholly outside ends
     * with a negative size, which is then clamped to 0.
     */
    public final void clipTo(RectangleIntersector container) {
        int offset;

        if (x < container.x) {
            width -= container.x - x;
            x = container.x;
        }

        if (y < container.y) {
            height -= container.y - y;
            y = container.y;
        }

        if ((offset = getRight() - container.getRight()) > 0) {
            width -= offset;
        }

        if ((offset = getBottom() - container.getBottom()) > 0) {
            height -= offset;
        }

        clampNegative();
    }

    /**
     * Fits this rectangle into the target rectangle.
     *
     * @param target
     *            //rectangle to fit into
     */
    public final void fitInside(RectangleIntersector target, double scale, GripType anchor) {
        if (!anchor.isCorner())
            throw new RuntimeException("Unexpected GripType has been specified.");

        int offset;

        // The anchor corner is the last pixel on a right or bottom side, hence the -1. If that
        // corner lies outside target on an axis, the rectangle is moved so that its anchored side
        // lines up with target's edge on that axis.
        int x = anchor.hasLeft() ? this.x : getRight() - 1;
        int y = anchor.hasTop() ? this.y : getBottom() - 1;

        Point loc = this.getLocation();

        if (x < target.x || x >= target.getRight()) {
            loc.x = anchor.hasLeft() ? target.x : target.getRight() - this.width;
        }

        if (y < target.y || y >= target.getBottom()) {
            loc.y = anchor.hasTop() ? target.y : target.getBottom() - this.height;
        }

        this.setLocation(loc);

        // Any overhang, on the left or else on the right, is cut from the width, and the height is
        // derived as width / scale to keep the ratio. With scale 2, a width of 200 overhanging by
        // 50 becomes 150 by 75, and resizeTo keeps the anchored side fixed.
        offset = target.x - this.x;
        if (offset <= 0) {
            offset = this.getRight() - target.getRight();
        }
        if (offset > 0) {
            int width = this.width - offset;
            width = Math.max(0, width);
            int height = (int) (((double) width) / scale);
            this.resizeTo(width, height, anchor);
        }

        // Repeats the trim vertically, deriving width as height * scale, for overhang that the
        // horizontal pass left.
        offset = target.y - this.y;
        if (offset <= 0) {
            offset = this.getBottom() - target.getBottom();
        }
        if (offset > 0) {
            int height = this.height - offset;
            height = Math.max(0, height);
            int width = (int) (((double) height) * scale);
            this.resizeTo(width, height, anchor);
        }
    }

    /**
     * Aligns Rectangle within container rectangle without changing its dimensions.
     *
     * @param container
     *            Rectangle to be aligned inside of.
     */
    public final void moveInside(RectangleIntersector container) {
        // Shifts without resizing. If the rectangle is larger than the container, the max wins and
        // it aligns to the container's left or top edge.
        int left = Math.min(x, container.getRight() - width);
        x = Math.max(container.x, left);

        int top = Math.min(y, container.getBottom() - height);
        y = Math.max(container.y, top);
    }

    /**
     * Rotates the rectangle within the given container size.
     *
     * @param angle
     *            //angle of rotation
     */
    public final void rotateWithin(int angle, Dimension rotationBounds) {
        angle = CommonUtils.normalizeAngle(angle);
        // Turns of 90 and 270 swap width and height. The switch accepts only 0, 90, 180 and 270
        // and throws for any other normalized angle.
        boolean swapSides = ((angle % 180) != 0);

        int x = this.x;
        int y = this.y;

        // With no container only the size swap applies.
        if (rotationBounds != null) {
            switch (angle) {
            case 0:
                break;
            case 90:
                // In a 100 by 60 container, x 10, y 20 with size 20 by 30 gets x = 60 - 50 = 10
                // and y = 10, then becomes 30 by 20 after the swap.
                this.x = rotationBounds.height - getBottom();
                this.y = x;
                break;
            case 180:
                this.x = rotationBounds.width - getRight();
                this.y = rotationBounds.height - getBottom();
                break;
            case 270:
                this.y = rotationBounds.width - getRight();
                this.x = y;
                break;
            default:
                throw new RuntimeException("Unexpected angle value: " + angle);
            }
        }

        if (swapSides) this.setSize(this.height, this.width);
    }

    /**
     * Proportionally scales the rectangle.
     *
     * @param zoom
     *            //scale factor
     */
    public final void scaleBy(double zoom) {
        // Rounds each value half up, e.g. x 15 at zoom 0.5 gives 8.
        x = (int) (x * zoom + .5);
        y = (int) (y * zoom + .5);
        width = (int) (width * zoom + .5);
        height = (int) (height * zoom + .5);
    }

    /**
     * Stretches rectangle to have minimum side>=minSide
     *
     * @param minSide
     *            minimum side
     */
    public final void atLeast(int minSide) {
        width = Math.max(minSide, width);
        height = Math.max(minSide, height);
    }

    /**
     * Resize rectangle with given aspect ratio to have minimum side >= minSide
     *
     * @param minSide
     *            //The minimum rectangle side.
     * @param aspectRatio
     *            //Required aspect ratio.
     */
    public final void resizeAspect(int minSide, double aspectRatio, GripType anchor) {
        // Raises a short side to minSide and derives the other side from aspectRatio (width /
        // height), checking width first. With ratio 0.5 and minSide 30, a 20 by 40 box becomes 30
        // by 60, applied through resizeTo around anchor.
        Dimension newSize = this.getSize();
        if (newSize.width < minSide) {
            newSize.width = minSide;
            newSize.height = (int) (newSize.width / aspectRatio);
        }
        if (newSize.height < minSide) {
            newSize.height = minSide;
            newSize.width = (int) (newSize.height * aspectRatio);
        }
        resizeTo(newSize.width, newSize.height, anchor);
    }
}
