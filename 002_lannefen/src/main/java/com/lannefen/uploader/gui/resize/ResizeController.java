/*
 * Holds the state of a resizable border over an image shown by a ResizeHost: its bounds in
 * unzoomed image pixels, an optional width-to-height ratio, a minimum side and whether the border
 * is shown. The constructor adds a GripPanel and an OutlinePanel to the host and hooks mouse
 * listeners that create a border on a drag and route grip drags. Host-space rectangles are
 * converted by toLocal into image space and stored in bounds. updateLayout maps bounds back with
 * toHost and positions the panels. Each setter re-applies the minimum size and the ratio before
 * laying out.
 */
package com.lannefen.uploader.gui.resize;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.UnsupportedEncodingException;

/**
 * Controls resizing of the border.
 */
public class ResizeController {
    private ResizeHost host;
    GripPanel gripPanel;
    private OutlinePanel outlinePanel;

    /**
     * Border rectangle in unzoomed image coordinates; host-space rectangles are derived from it on
     * every layout.
     */
    RectangleIntersector bounds;
    /**
     * scale is the width / height ratio, 0 when freeform; inverseScale is its reciprocal and is
     * updated only while scale is positive.
     */
    private double scale, inverseScale;
    private boolean keepRatio;
    private int minSize;

    /**
     * Whether the border is shown; isActive also requires enabled.
     */
    private boolean active;
    boolean enabled;

    private ActionListener listener;

    /**
     * Last mouse point on the host during a press or drag, and the grip being dragged. Both are
     * set by the mouse listeners and cleared on release.
     */
    Point dragOrigin = null;
    GripType dragGrip = null;

    private MouseListener mouseHandler = new ResizeMouseListener(this);
    private MouseMotionListener motionHandler = new ResizeMouseMotionListener(this);

    private ResizeController() {
        // hide the constructor
    }

    /**
     * Starts shown and enabled with no ratio and no minimum, which is why the panels are added
     * here. setActionListener must be called before the shown state changes, because setShown
     * calls the listener unconditionally.
     */
    public ResizeController(ResizeHost host) {
        this.minSize = 0;
        this.bounds = new RectangleIntersector();
        this.keepRatio = true;
        this.active = this.enabled = true;

        this.host = host;

        gripPanel = new GripPanel(this, this.host.getUploaderContext());

        outlinePanel = new OutlinePanel(gripPanel);
        listener = null;

        host.add(gripPanel);
        host.add(outlinePanel);

        host.addMouseListener(mouseHandler);
        host.addMouseMotionListener(motionHandler);
    }

    /**
     * Enables/disables the controller. If set to false, effectively hides the border
     *
     * @param st new value of enabled state
     */
    public final void setEnabled(boolean st) {
        // Hiding happens before enabled is cleared because setShown does nothing while disabled.
        // Enabling again does not reshow the border.
        if (this.enabled != st) {
            if (!st && this.isActive()) {
                this.setShown(false);
            }

            this.enabled = st;
        }
    }

    /**
     * Tells whether the auto-resize tool is active.
     */
    public final boolean isActive() {
        return this.active && this.enabled;
    }

    /**
     * Show/hide the auto-resize tool on the image. If nothing is done, the tool gets shown immediately.
     */
    public final void setShown(boolean state) {
        // Adding or removing both panels keeps the host's children in step with active. The
        // listener receives a null event.
        if (state != this.active && this.enabled) {
            if (state) {
                this.host.add(gripPanel);
                this.host.add(outlinePanel);
            } else {
                this.host.remove(gripPanel);
                this.host.remove(outlinePanel);
            }

            this.active = state;
            this.host.repaint();
            this.listener.actionPerformed(null);
        }
    }

    public final void updateLayout() {
        // While hidden, toHost would return null, so layout is skipped.
        if (!this.active) {
            return;
        }

        this.outlinePanel.setBounds(this.host.getHostRect());
        this.gripPanel.setGripBounds(this.toHost(this.bounds));
    }

    public final void refreshGripImages() {
        GripComponent.initTextures(host.getUploaderContext());
    }

    /**
     * Sets the border bounds based on the given Rectangle. the bounds are expected to be
     * specified in unzoomed image coordinates.
     *
     * @param bounds new bounds
     */
    public final void setBounds(Rectangle bounds) {
        // The given position is discarded. After clamping, the border is centred in the host size,
        // so a 200 by 100 border in a 600 by 400 host lands at 200, 150.
        this.bounds = new RectangleIntersector(bounds);
        this.clampToMinSize();

        Dimension s = this.host.getHostSize();
        this.bounds.x = (s.width - this.bounds.width) / 2;
        this.bounds.y = (s.height - this.bounds.height) / 2;
        this.updateLayout();
    }

    /**
     * Returns RectangleIntersector representing the controller. Coordinates are in unzoomed image space.
     */
    public final RectangleIntersector getRect() {
        // Returns a copy, so callers cannot change the controller's bounds through it.
        return new RectangleIntersector(this.bounds);
    }

    public final boolean hasAspectRatio() {
        return this.scale > 0.0;
    }

    public final double getAspectRatio() {
        return scale;
    }

    /**
     * Set the aspect ratio for the controller. set the ratio to 0 to allow freeform resize.
     *
     * @param ratio new aspect ratio (width / height)
     * @param enforce Whether the aspect ratio value should be considered mandatory
     */
    public final void setAspectRatio(double ratio, boolean enforce) {
        this.scale = ratio;

        // A ratio of 0 or less turns ratio handling off, and inverseScale keeps its previous
        // value.
        if (this.scale > 0.0) {
            inverseScale = 1.0 / this.scale;
        }

        this.keepRatio = enforce;
        this.clampToMinSize();
        this.updateLayout();
    }

    public final boolean fitsScreen() {
        // Needs an enforced ratio. With a minimum set, minSize * scale is compared with the host
        // width and minSize / scale with the host height; with ratio 2 and minSize 100 those are
        // 200 and 50.
        boolean result = this.hasAspectRatio() && this.keepRatio;

        if (result && this.minSize > 0) {
            Dimension hostSize = host.getHostSize();

            if ((minSize * scale) > hostSize.width) {
                result = false;
            }

            if ((minSize / scale) > hostSize.height) {
                result = false;
            }
        }

        return result;
    }

    public final boolean isKeepRatio() {
        return keepRatio;
    }

    /**
     * Swap width with height, effectively rotating the controller 90 degrees on screen.
     */
    public final void swapOrientation() {
        // Only with an enforced ratio: swaps the ratio with its reciprocal and the border's sides,
        // then re-clamps so the turned border still fits the host.
        if (this.hasAspectRatio() && this.keepRatio) {
            double tmp = scale;
            scale = inverseScale;
            inverseScale = tmp;

            int side = bounds.width;
            bounds.width = bounds.height;
            bounds.height = side;

            this.clampToMinSize();
            this.updateLayout();
        }
    }

    /**
     * Specifies minimum dimensions that the border is allowed to have. Expected to be in unzoomed image pixels.
     *
     * @param side new minimum size of the border
     */
    public final void setMinSize(int side) {
        minSize = side;
        this.clampToMinSize();
        this.updateLayout();
    }

    /**
     * Sets the action listener that will be notified about changes in the controller
     *
     * @param listener
     */
    public final void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    final void clampToMinSize() {
        // Both sides are first raised to minSize.
        bounds.width = Math.max(minSize, bounds.width);
        bounds.height = Math.max(minSize, bounds.height);

        // On a ratio mismatch, width is derived from height when width is smaller, otherwise
        // height from width; with ratio 2, 100 by 150 becomes 300 by 150. fitInside anchored at
        // the top left then trims it into the host while keeping the ratio.
        if (this.hasAspectRatio() && bounds.width != bounds.height * this.scale) {
            if (bounds.width < bounds.height) {
                bounds.width = (int) (this.scale * bounds.height);
            } else {
                bounds.height = (int) (bounds.width / this.scale);
            }

            bounds.fitInside(new RectangleIntersector(host.getHostSize()), scale, GripType.LeftTopCorner);
        } else {
            bounds.clipTo(new RectangleIntersector(host.getHostSize()));
        }
    }

    // moves rectangle so that it lies fully within the host bounds
    final Rectangle constrainToHost(Rectangle rect) {
        // A hidden controller returns the input unchanged and leaves bounds alone.
        if (!this.active) {
            return rect;
        }

        // Shifts rather than resizes: left and top are pulled in first, then right and bottom
        // overhang is pushed back, so a rectangle larger than the host ends aligned to its right
        // or bottom. The result is also stored in bounds in image space.
        final RectangleIntersector containerRect = this.host.getHostRect();
        RectangleIntersector result = new RectangleIntersector(rect);

        if (result.x < containerRect.x)
            result.x = containerRect.x;
        if (result.y < containerRect.y)
            result.y = containerRect.y;

        int offset;
        if ((offset = result.getRight() - containerRect.getRight()) > 0)
            result.x -= offset;
        if ((offset = result.getBottom() - containerRect.getBottom()) > 0)
            result.y -= offset;

        this.bounds = this.toLocal(result);
        return result;
    }

    // resizes rectangle to meet min restrictions
    final Rectangle resizeBy(RectangleIntersector bounds, GripType edge) {
        if (!this.active) {
            return bounds;
        }

        RectangleIntersector result = new RectangleIntersector(bounds);
        // minSize is in image pixels; multiplying by the image-to-host zoom gives the minimum in
        // host pixels, rounded half up.
        int min = (int) ((this.minSize * this.getScale(true) + 0.5));

        if (this.hasAspectRatio()) {
            result.resizeAspect(min, this.scale, edge);
            result.fitInside(this.host.getHostRect(), this.scale, edge);
        } else {
            int offset;

            // Without a ratio, each short side grows to min. When edge has a right or bottom bit,
            // that side stays fixed and the origin moves back by the same amount.
            offset = Math.max(0, min - result.width);
            if (offset > 0 && edge.hasRight()) {
                result.x -= offset;
            }
            result.width += offset;

            offset = Math.max(0, min - result.height);
            if (offset > 0 && edge.hasBottom()) {
                result.y -= offset;
            }
            result.height += offset;

            // in case the resize goes beyond the host frame
            result.clipTo(this.host.getHostRect());
        }

        this.bounds = this.toLocal(result);
        return result;
    }

    /**
     * Zoom between the host rectangle and the host size, taken from the longer side of the
     * rectangle. ltr true gives rect / size and false the reciprocal, so a 300 by 200 rect for a
     * 600 by 400 size gives 0.5 or 2. An empty host size gives 0.
     */
    private double getScale(boolean ltr) {
        Rectangle hostRect = host.getHostRect();
        Dimension hostSize = host.getHostSize();

        double scale;
        if (hostSize.width <= 0 || hostSize.height <= 0)
            scale = 0.0;
        else {
            if (ltr) {
                if (hostRect.width > hostRect.height)
                    scale = ((double) hostRect.width) / hostSize.width;
                else
                    scale = ((double) hostRect.height) / hostSize.height;
            } else {
                if (hostRect.width > hostRect.height)
                    scale = ((double) hostSize.width) / hostRect.width;
                else
                    scale = ((double) hostSize.height) / hostRect.height;
            }
        }
        return scale;
    }

    // converts a rectangle from unzoomed image space to host coordinates
    private RectangleIntersector toHost(RectangleIntersector rect) {
        if (!this.active) {
            return null;
        }

        double zoom = this.getScale(true);
        RectangleIntersector hostRect = this.host.getHostRect();

        RectangleIntersector result = new RectangleIntersector(rect);
        result.scaleBy(zoom);
        // Forcing at least 1 by 1 keeps a nonzero on-screen area for the grips when zoomed far
        // out.
        result.atLeast(1);

        Point location = hostRect.getLocation();
        result.x += location.x;
        result.y += location.y;

        return result;
    }

    protected final RectangleIntersector toLocal(Rectangle rect) {
        if (!this.active) {
            return null;
        }

        Rectangle hostRect = this.host.getHostRect();

        RectangleIntersector result = new RectangleIntersector(rect);
        // Reverses toHost: the host offset is removed first, while still in host pixels, and only
        // then is the rectangle scaled to image pixels.
        result.translate(-hostRect.x, -hostRect.y);
        result.scaleBy(this.getScale(false));

        return result;
    }
    
   /**
     * Converts the provided String into an array of bytes using the provided character set.
     * If the character set is not supported, the platform default charset is used.
     *
     * @param data The String to encode, may not be <code>null</code>.
     * @param charset The charset to use, may not be <code>null</code> or empty.
     * @return A byte array representation of the data. 
     * @throws IllegalArgumentException If <tt>data</tt> is null or <tt>charset</tt> is null or empty.
     */
    public static byte[] encodeWithCharset(
        final String data, 
        final String charset) {
        
        if (data == null) {
            throw new IllegalArgumentException("data may not be null");
        } else if (charset == null || charset.length() == 0) {
            throw new IllegalArgumentException("charset may not be null or empty");
        }
    
        try {
            return data.getBytes(charset);
        } catch (final UnsupportedEncodingException ex) {
            return data.getBytes();
        }
    }

    /**
     * Return byte array of ASCII characters representing the String.    
     *
     * @param data The string to encode.  
     * @return The encoded string.
     */
    public static byte[] encodeAscii(final String data) {
        
        if (data == null) {
            throw new IllegalArgumentException("Parameter may not be null");
        }
        try {

            // US-ASCII is a charset every Java platform must support, so the catch only satisfies
            // the checked exception.
            return data.getBytes("US-ASCII");
        } catch (UnsupportedEncodingException ex) {
            throw new Error("HttpClient requires ASCII support");
        }
    }

}
