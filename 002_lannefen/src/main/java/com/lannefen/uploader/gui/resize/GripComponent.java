/*
 * Paints and drives one handle of a resize border: a hatched bar or corner box for edges and
 * corners, or rule-of-thirds guide lines for the centre grip. Textures and colours are static and
 * shared by every instance. They are built from the UploaderContext by initTextures, which the
 * first constructor call triggers and ResizeController.refreshGripImages can repeat. A
 * first-button press records a drag start, and while it is set each drag passes the grip type,
 * that start and the current point to the parent GripPanel. Enter and exit events toggle the hover
 * state that picks the texture and border colour.
 */
package com.lannefen.uploader.gui.resize;

import java.awt.AWTEvent;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.TexturePaint;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

import com.lannefen.uploader.view.UploaderContext;

/**
 * Component representing the mark 'grip' that can be dragged by the user in order to resize the border.
 */
final class GripComponent extends JComponent {
    /**
     * Side of the square tile textures in pixels; each tile holds one diagonal, so filled areas
     * show a hatch repeating every 5 pixels.
     */
    private final static int GRID_SPACING = 5;

    /**
     * Shared by all grips and null until initTextures runs; the constructor uses the null
     * NORMAL_TEXTURE as its test for "not yet built".
     */
    private static BufferedImage NORMAL_TEXTURE, HOVER_TEXTURE;
    private static Color HOVER_COLOR, LINE_COLOR, SHADOW_COLOR;
    private GripType grip;
    private boolean fixedWidth, fixedHeight;
    private boolean hovered;

    /**
     * Press point in this component's own coordinates while the first button is held, null
     * otherwise; drags are forwarded only while it is set.
     */
    private Point dragStart = null;

    /**
     * Replaces every shared colour and texture, so existing grips pick up new colours on their
     * next repaint.
     */
    protected static void initTextures(UploaderContext ctx) {
        final Color GRID_BACK_COLOR = new Color(ctx.auxiliaryTextColor.getColorValue(0));
        LINE_COLOR = new Color(ctx.lineColor.getRgb(0));
        HOVER_COLOR = ctx.selectionColor.getColor();
        // Keeps the border colour's RGB and replaces its alpha with 0x30 (48 of 255), giving the
        // faint shadow drawn beside the centre guide lines.
        SHADOW_COLOR = new Color((GRID_BACK_COLOR.getRGB() & 0xFFFFFF) | 0x30000000, true);

        // hover
        HOVER_TEXTURE = new BufferedImage(GRID_SPACING, GRID_SPACING, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2d = HOVER_TEXTURE.createGraphics();
        g2d.setColor(GRID_BACK_COLOR);
        g2d.fillRect(0, 0, GRID_SPACING, GRID_SPACING);
        g2d.setColor(ctx.selectionColor.getColor());
        // Runs from the tile's bottom-left to its top-right, so repeated tiles join into
        // continuous slanted lines.
        g2d.drawLine(0, GRID_SPACING - 1, GRID_SPACING - 1, 0);
        g2d.dispose();

        // normal
        NORMAL_TEXTURE = new BufferedImage(GRID_SPACING, GRID_SPACING, BufferedImage.TYPE_INT_RGB);
        g2d = NORMAL_TEXTURE.createGraphics();
        g2d.setColor(GRID_BACK_COLOR);
        g2d.fillRect(0, 0, GRID_SPACING, GRID_SPACING);
        g2d.setColor(LINE_COLOR);
        g2d.drawLine(0, GRID_SPACING - 1, GRID_SPACING - 1, 0);
        g2d.dispose();
    }

    public GripComponent(GripType grip, UploaderContext ctx) {
        if (NORMAL_TEXTURE == null) {
            initTextures(ctx);
        }

        this.grip = grip;
        // Bars touching left or right get a fixed width of 16 and top or bottom bars a fixed
        // height of 16; corners set both flags and are always 16 by 16.
        fixedWidth = this.grip.isVertical();
        fixedHeight = this.grip.isHorizontal();
        // Enabling these masks makes processMouseEvent and processMouseMotionEvent receive events
        // even when no listener is registered.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
        enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);

        // start as hovered so that the following call applies the normal state
        hovered = true;
        setHovered(false);
    }

    private void setHovered(boolean sst) {
        if (hovered != sst) {
            hovered = sst;
            repaint();
        }
    }

    @Override
    protected final void processMouseEvent(MouseEvent e) {
        // Super runs first so any registered listeners still see the event.
        super.processMouseEvent(e);

        // Only the first button starts or ends a drag; releasing another button leaves dragStart
        // untouched.
        if (e.getButton() == MouseEvent.BUTTON1) {
            if (e.getID() == MouseEvent.MOUSE_PRESSED) {
                dragStart = e.getPoint();
            } else if (e.getID() == MouseEvent.MOUSE_RELEASED) {
                dragStart = null;
            }
        }

        if (e.getID() == MouseEvent.MOUSE_ENTERED) {
            setHovered(true);
        } else if (e.getID() == MouseEvent.MOUSE_EXITED) {
            setHovered(false);
        }
    }

    @Override
    protected final void processMouseMotionEvent(MouseEvent e) {
        // The cast requires this component to sit directly inside a GripPanel. The event is
        // forwarded before super, so the panel moves the grip before other listeners run.
        if (e.getID() == MouseEvent.MOUSE_DRAGGED && dragStart != null) {
            ((GripPanel) getParent()).dragGrip(grip, dragStart, e.getPoint());
        }

        super.processMouseMotionEvent(e);
    }

    @Override
    protected final void paintComponent(Graphics g) {
        int width = getWidth();
        int height = getHeight();
        Graphics2D g2d = (Graphics2D)g;

        // The centre grip draws two horizontal and two vertical lines at one and two thirds of its
        // size; for a height of 90 the horizontal lines fall at 30 and 60.
        if (grip == GripType.Center) {
            // draw only grid lines

            drawLines(g2d, false, height / 3, width);
            drawLines(g2d, false, 2 * height / 3, width);
            drawLines(g2d, true, width / 3, height);
            drawLines(g2d, true, 2 * width / 3, height);
        } else {
            // use textures

            Composite backupComposite = g2d.getComposite();
            // At 65% opacity the image shows through the hatch; the saved composite is restored
            // afterwards so later painting with the same Graphics is unaffected.
            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.65F));

            if (hovered) {
                // The anchor rectangle is exactly one tile, so the pattern starts at the
                // component's origin.
                g2d.setPaint(new TexturePaint(HOVER_TEXTURE,
                            new Rectangle2D.Double(0, 0, HOVER_TEXTURE.getWidth(), HOVER_TEXTURE.getHeight())));
            } else {
                g2d.setPaint(new TexturePaint(NORMAL_TEXTURE,
                            new Rectangle2D.Double(0, 0, NORMAL_TEXTURE.getWidth(), NORMAL_TEXTURE.getHeight())));
            }

            g2d.fillRect(0, 0, width, height);
            drawBorders(g2d);

            g2d.setComposite(backupComposite);
        }
}

    private final void drawBorders(Graphics2D g) {
        // draw line segments

        g.setColor(this.hovered ? HOVER_COLOR : LINE_COLOR);

        // One less than the size, so the far line sits on the last pixel row or column inside the
        // component.
        int height = this.getHeight() - 1;
        int width = this.getWidth() - 1;

        // Bars get two parallel lines along their long sides with open ends; corners get a full
        // outline. Center matches no case and draws nothing here.
        switch (grip) {
            case TopBar: case BottomBar:
                g.drawLine(0, 0, this.getWidth(), 0);
                g.drawLine(0, height, this.getWidth(), height);
                break;
            case LeftBar: case RightBar:
                g.drawLine(0, 0, 0, this.getHeight());
                g.drawLine(width, 0, width, this.getHeight());
                break;
            case LeftTopCorner: case LeftBottomCorner:
            case RightTopCorner: case RightBottomCorner:
                g.drawRect(0, 0, width, height);
                break;
        }
    }

    /**
     * Draws a guide line with a one-pixel shadow line on each side. When inverse is true the line
     * is vertical at x = offset, and width is then its length along y.
     */
    private static final void drawLines(Graphics2D g2d, boolean inverse, int offset, int width) {
        if (inverse) {
            g2d.setColor(LINE_COLOR);
            g2d.drawLine(offset, 0, offset, width);
            g2d.setColor(SHADOW_COLOR);
            g2d.drawLine(offset - 1, 0, offset - 1, width);
            g2d.drawLine(offset + 1, 0, offset + 1, width);
        } else {
            g2d.setColor(LINE_COLOR);
            g2d.drawLine(0, offset, width, offset);
            g2d.setColor(SHADOW_COLOR);
            g2d.drawLine(0, offset - 1, width, offset - 1);
            g2d.drawLine(0, offset + 1, width, offset + 1);
        }
    }

    /**
     *{@inheritDoc}
     */
    public final Dimension getPreferredSize() {
        // Only the fixed axis is forced to 16; the other keeps the value from super, so layout can
        // stretch the grip along its length.
        Dimension d = super.getPreferredSize();
        if (fixedWidth) d.width = 16;
        if (fixedHeight) d.height = 16;
        return d;
    }

    /**
     *{@inheritDoc}
     */
    public final Dimension getSize() {
        // Reports 16 on a fixed axis whatever size the component was actually given.
        Dimension s = super.getSize();
        if (fixedWidth) s.width = 16;
        if (fixedHeight) s.height = 16;
        return s;
    }

    /**
     *{@inheritDoc}
     */
    public final Dimension getMinimumSize() {
        // Free axes have no minimum, so a bar may shrink to zero length.
        int minWidth = 0;
        int minHeight = 0;
        if (fixedWidth) minWidth = 16;
        if (fixedHeight) minHeight = 16;
        return new Dimension(minWidth, minHeight);
    }
}
