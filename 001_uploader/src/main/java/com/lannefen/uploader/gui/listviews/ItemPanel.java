/*
 * Groups ListElement children in a horizontal box and acts as one ListElement itself, passing each
 * visibility and state update on to every child. In vertical mode it pads the children, draws a
 * rounded, gradient-filled backdrop with white bands behind hovered children, and can paint
 * everything at half opacity. updateVisibility sets the panel's own visibility and the dimmed
 * flag, and updateState sets pointerInside; paint reads both flags.
 */
package com.lannefen.uploader.gui.listviews;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import com.lannefen.uploader.FileItem;
import com.lannefen.uploader.gui.CustomizableComponent;
import com.lannefen.uploader.gui.painting.ShapePainter;

public final class ItemPanel extends JComponent implements ListElement {
    private final boolean vertical;
    private List items;
    private boolean pointerInside;
    private boolean dimmed;

    public ItemPanel(boolean vertical2) {
        this.vertical = vertical2;
        // Starts with no children until setItems is called.
        this.items = Collections.emptyList();
        this.pointerInside = false;
        this.dimmed = false;
        setOpaque(false);
    }

    public final void setItems(List items2, boolean show) {
        // The list is copied, so later changes to the caller's list do not reach the panel.
        this.items = new ArrayList(items2);
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        if (this.vertical) {
            add(Box.createHorizontalStrut(3));
        }
        for (ListElement item : (List<ListElement>) this.items) {
            ListElement e = item;
            // Centers each child vertically in the box.
            e.asComponent().setAlignmentY(0.5f);
            add(e.asComponent());
        }
        if (this.vertical) {
            add(Box.createHorizontalStrut(3));
            // The vertical strut is measured after the children are added, so the panel's
            // preferred height becomes the content height plus 8 pixels.
            add(Box.createVerticalStrut(getPreferredSize().height + 4 + 4));
        }
    }

    @Override // javax.swing.JComponent
    public final void paint(Graphics g) {
        boolean dim;
        if (!isVisible()) {
            return;
        }
        Graphics2D g2d = (Graphics2D) g;
        Composite oldComp = null;
        Paint oldPaint = null;
        // Half opacity applies only when the panel is vertical, the pointer is not inside it and
        // the dimmed flag is false; updateVisibility leaves that flag false when no child is
        // visible or its dragging argument was true.
        if (this.vertical && !this.pointerInside && !this.dimmed) {
            dim = true;
        } else {
            dim = false;
        }
        if (dim) {
            oldComp = g2d.getComposite();
            oldPaint = g2d.getPaint();
            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
        }
        if (this.vertical) {
            // Speed-oriented rendering hints with antialiasing off are set on the caller's
            // graphics before the backdrop is drawn.
            g2d.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
            g2d.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
            g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            Rectangle rect = new Rectangle(getSize());
            // For a 100x30 panel the rectangle becomes (1,2,98,26), grows to (0,1,100,28) for the
            // solid outer fill, then shrinks back to (1,2,98,26) for the gradient.
            rect.grow(-1, -2);
            ShapePainter.paint(g2d, new RoundRectangle2D.Float((float) rect.x, (float) rect.y, (float) rect.width, (float) rect.height, 5.0f, 5.0f), null);
            rect.grow(1, 1);
            g2d.setColor(new Color(11513775));
            g2d.fillRoundRect(rect.x, rect.y, rect.width, rect.height, 5, 5);
            rect.grow(-1, -1);
            g2d.setPaint(new GradientPaint(0.0f, 0.0f, new Color(16579836), 0.0f, (float) rect.height, new Color(14474460)));
            g2d.fillRoundRect(rect.x, rect.y, rect.width, rect.height, 5, 5);
            // Each hovered child gets a band as wide as the child and as tall as the inner
            // rectangle; the union of the bands is filled white before the children paint.
            Area hoverMask = new Area();
            for (ListElement item : (List<ListElement>) this.items) {
                ListElement e = item;
                if (e.isHovered()) {
                    Rectangle elementBounds = e.asComponent().getBounds();
                    hoverMask.add(new Area(new Rectangle(elementBounds.x, rect.y, elementBounds.width, rect.height)));
                }
            }
            if (!hoverMask.isEmpty()) {
                g2d.setColor(Color.white);
                g2d.fill(hoverMask);
            }
        }
        super.paint(g);
        // The composite and paint are restored only if they were replaced.
        if (dim) {
            g2d.setComposite(oldComp);
            g2d.setPaint(oldPaint);
        }
    }

    @Override // com.lannefen.uploader.gui.listviews.ListElement
    public final void updateVisibility(ItemListView view, FileItem item, boolean selected, boolean dragging) {
        // Every child is updated first, so the visibility check below sees their new states.
        for (ListElement e : (List<ListElement>) this.items) {
            e.updateVisibility(view, item, selected, dragging);
        }
        boolean visible = false;
        Iterator it = this.items.iterator();
        while (true) {
            if (it.hasNext()) {
                if (((ListElement) it.next()).asComponent().isVisible()) {
                    visible = true;
                    break;
                }
            } else {
                break;
            }
        }
        // The panel shows while any child is visible, and it is laid out again when shown because
        // the set of visible children may have changed.
        this.dimmed = visible && !dragging;
        setVisible(visible);
        if (visible) {
            validate();
        }
    }

    @Override // com.lannefen.uploader.gui.listviews.ListElement
    public final void updateState(ItemListView view, JComponent list, FileItem item, boolean selected, boolean dragging, Point location) {
        // A hidden panel does not update its children.
        if (isVisible()) {
            // The tooltip is cleared when the pointer is inside, so a child under the pointer can
            // set its own. Children get the location in their own coordinates, or null when the
            // pointer is elsewhere.
            this.pointerInside = dragging && location != null && contains(location);
            if (this.pointerInside) {
                list.setToolTipText(null);
            }
            for (ListElement e : (List<ListElement>) this.items) {
                e.updateState(view, list, item, selected, dragging, this.pointerInside ? SwingUtilities.convertPoint(this, location, e.asComponent()) : null);
            }
        }
    }

    @Override // com.lannefen.uploader.gui.listviews.ListElement
    public final JComponent asComponent() {
        return this;
    }

    /**
     * A panel has no kind of its own and never reports hover, so a parent panel adds no hover band
     * for it.
     */
    @Override // com.lannefen.uploader.gui.listviews.ListElement
    public final CustomizableComponent getKind() {
        return null;
    }

    @Override // com.lannefen.uploader.gui.listviews.ListElement
    public final boolean isHovered() {
        return false;
    }
}
