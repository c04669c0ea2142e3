/*
 * Adds rubber-band drag selection to a scroll pane that shows one ListPane over a FileListModel.
 * Mouse listeners feed setPressPoint and setDragPoint. setDragPoint clamps the point into viewport
 * coordinates and calls autoScrollAndRepaint, which scrolls one unit when the drag sits on the top
 * or bottom edge, recomputes the anchor corner, repaints, and starts a one-shot timer. paint then
 * draws the translucent rectangle over the viewport. The cached clip bounds are shared by these
 * steps and are reset to -1 whenever the list view is replaced or resetPaneBounds is called.
 * setViewMode swaps the view component or just its renderer.
 */
package com.lannefen.uploader.gui.filelist;

import com.lannefen.uploader.FileItem;
import com.lannefen.uploader.IconType;
import com.lannefen.uploader.gui.ContainerFocusPolicy;
import com.lannefen.uploader.gui.listviews.ItemListView;
import com.lannefen.uploader.gui.listviews.ListIconRenderer;
import com.lannefen.uploader.gui.listviews.ListPane;
import com.lannefen.uploader.gui.listviews.ListViewTable;
import com.lannefen.uploader.gui.listviews.ThumbnailItemView;
import com.lannefen.uploader.gui.listviews.TileThumbnailItemView;
import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.util.ViewMode;
import com.lannefen.uploader.view.UploaderContext;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.Box;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/*
 * Scroll pane providing drag-select functionality for data lists. To implement
 * specific behavior of subclasses, following abstract methods should be
 * implemented: setItems(), getItems(), isFolderPane() and isPaintSuppressed()
 */
public abstract class DragSelectScrollPane extends JScrollPane {

    private static final long serialVersionUID = 1L;

    /**
     * Supplies the pane colors and is passed on to every list view and renderer built here.
     */
    protected UploaderContext context = null;

    protected ListPane listView = null;

    protected DragSelectScrollPane parentPane;

    /**
     * The viewport rectangle in this pane's coordinates, with -1 meaning not yet computed;
     * clampToViewport fills all four lazily and paint draws nothing until they are set.
     */
    private int clipLeft;

    private int clipTop;

    private int clipRight;

    private int clipBottom;

    private Color borderColor;

    /**
     * Same color as the border, with alpha 100 out of 255, so items stay visible under the
     * selection.
     */
    private Color fillColor;

    /**
     * Stored as given, in list view coordinates, and compared against the view position in
     * autoScrollAndRepaint.
     */
    private Point pressPoint = null;

    /**
     * The fixed corner of the rectangle in pane coordinates, rebuilt from pressPoint on every drag
     * step so it follows scrolling.
     */
    private Point anchorPoint = null;

    private Point dragPoint = null;

    /**
     * The area repainted last time, unioned into the next repaint so the previous rectangle is
     * erased when it shrinks or moves.
     */
    private Rectangle lastRepaintArea = null;

    /**
     * Repeats is switched off in the constructor, so each start gives one 50 ms tick;
     * autoScrollAndRepaint starts it only after an actual scroll step.
     */
    private Timer scrollTimer = new Timer(50, new ScrollTimerAction(this));

    transient private MouseAdapter mouseListener = new PressMouseListener(this);

    transient private MouseMotionAdapter motionListener = new DragMotionListener(this);

    transient private ComponentListener resizeListener = new ResizeListener(this);

    protected DragSelectScrollPane(UploaderContext context, ListPane listView, FileListModel items) {

        // The view is installed before setItems, so the list view already exists when the subclass
        // attaches the model.
        scrollTimer.setRepeats(false);

        this.context = context;
        setListView(listView);

        items.setOwnerPane(this);
        setItems(items);

        getViewport().setBackground(context.paneBackgroundColor.getValue());
        listView.getComponent().setBackground(context.paneBackgroundColor.getValue());

        this.borderColor = CommonUtils.shadeColor(context.selectionColor.getColor());
        this.fillColor = new Color(this.borderColor.getRed(), this.borderColor.getGreen(), this.borderColor
                .getBlue(), 100);

        setAlignmentY(JScrollPane.TOP_ALIGNMENT);
        setOpaque(true);
        setDoubleBuffered(true);
        getViewport().setScrollMode(JViewport.BACKINGSTORE_SCROLL_MODE);

        addMouseListener(mouseListener);
        addMouseMotionListener(motionListener);
        addComponentListener(resizeListener);
        // Component events from the vertical scroll bar, whose showing or hiding changes the
        // viewport width, reach the same listener as the pane's own resizes.
        getVerticalScrollBar().addComponentListener(resizeListener);

        // Override focus policy
        setFocusTraversalPolicyProvider(true);
        setFocusTraversalPolicy(new ContainerFocusPolicy(new FocusPolicyProvider(this)));
    }

    /**
     * Determines whether this pane represents Folders or Upload list.
     * 
     * @return <code>true</code> if this pane represents Folders list;
     *         otherwise <code>false</code>.
     */
    public abstract boolean isFolderPane();

    /**
     * Sets specified item list to this scroll pane.
     */
    protected abstract void setItems(FileListModel items);

    /**
     * Returns item list attached to this scroll pane.
     */
    public abstract FileListModel getItems();

    /**
     * Each new view gets its own selection listener, and the cached clip bounds are dropped
     * because the viewport layout may differ.
     */
    private void setListView(ListPane listPane) {
        super.setViewportView(listPane.getComponent());
        listPane.setParentPane(this);
        listPane.addListSelectionListener(new SelectionEventListener(this.context));
        this.listView = listPane;
        resetBounds();
    }

    public final ListPane getListView() {
        return this.listView;
    }

    @SuppressWarnings("incomplete-switch")
    public void setViewMode(ViewMode viewMode) {
        ViewMode currentViewMode = this.listView.getViewMode();

        // Calling with the mode already in use leaves the view, renderer and focus untouched.
        if (currentViewMode == viewMode) {
            return;
        }

        // Details needs a table component while the other modes share ItemListView, so crossing
        // that boundary detaches the old view from the model and builds a new one that reuses the
        // item model; for example, List to Details creates a ListViewTable.
        if (viewMode == ViewMode.Details || currentViewMode == ViewMode.Details) {
            getItems().detachView(this.listView);
            ListPane newView = viewMode == ViewMode.Details
                    ? (ListPane)new ListViewTable(this.context, this.getItems(), this.listView.getItemModel())
                    : (ListPane)new ItemListView(this.context, this.getItems(), this.listView.getItemModel(), viewMode);
            this.setListView(newView);
            getItems().attachView(newView);
        } else {
            // Between List, Tiles and Thumbnails only the renderer changes; the cast holds because
            // every non-Details view is created here as an ItemListView.
            ItemListView itemListView = (ItemListView) this.listView;
            switch (viewMode) {
                case List:
                    itemListView.setCellRenderer(new ListIconRenderer(this.context));
                    break;
                case Tiles:
                    itemListView.setCellRenderer(new TileThumbnailItemView(this.context, this.isFolderPane()));
                    break;
                case Thumbnails:
                    itemListView.setCellRenderer(new ThumbnailItemView(this.context, this.isFolderPane()));
                    break;
            }

        }

        // Restore focus
        this.listView.getComponent().requestFocusInWindow();

        this.resetBounds();
    }

    /**
     * Runs prepareThumbnail then releaseThumbnail for every item with the icon type of this pane
     * kind; in Thumbnails mode it also installs a new ThumbnailItemView renderer, while other
     * modes keep theirs.
     */
    public final void refreshThumbnails() {
        IconType typeToCache = this.isFolderPane() ? IconType.FolderPaneThumbnail : IconType.UploadPaneThumbnail;

        FileListModel model = this.getItems();

        for (int i = 0; i < model.size(); i++) {
            FileItem item = model.getItem(i);
            item.prepareThumbnail(typeToCache);
            item.releaseThumbnail(typeToCache);
        }

        if (this.listView.getViewMode() == ViewMode.Thumbnails) {
            ItemListView lstView = (ItemListView) this.listView;
            lstView.setCellRenderer(new ThumbnailItemView(this.context, this.isFolderPane()));
        }
    }

    public final void setParentPane(DragSelectScrollPane parentPane) {
        this.parentPane = parentPane;
    }

    public final DragSelectScrollPane getParentPane() {
        return this.parentPane;
    }

    private void resetBounds() {
        clipBottom = -1;
        clipRight = -1;
        clipTop = -1;
        clipLeft = -1;
    }

    /**
     * Scrolls only when the clamped drag point sits exactly on clipTop or clipBottom and there is
     * content beyond that edge. For example, with a view height of 1000, an extent of 300 and a
     * position of 200, a drag on clipBottom moves the position down by one unit increment. The
     * anchor is recomputed after the scroll so it uses the new position; a press point above or
     * below the visible part pins the anchor to that edge.
     */
    private void autoScrollAndRepaint() {

        int delta = 0;
        if (pressPoint != null && dragPoint != null) {

            JViewport viewport = getViewport();
            Point viewportPosition = viewport.getViewPosition();

            if (dragPoint.y == clipTop && viewportPosition.y > 0) {
                delta = -listView.getScrollableUnitIncrement(getVisibleRect(), SwingConstants.VERTICAL, -1);
            } else if (dragPoint.y == clipBottom && (viewportPosition.y + viewport.getExtentSize().height) < viewport.getViewSize().height) {
                delta = listView.getScrollableUnitIncrement(getVisibleRect(), SwingConstants.VERTICAL, 1);
            } else {
                delta = 0;
            }

            viewportPosition.y = viewportPosition.y + delta;
            viewport.setViewPosition(viewportPosition);

            anchorPoint = clampToViewport(new Point(pressPoint));
            if (pressPoint.y <= viewportPosition.y) {
                anchorPoint.y = clipTop;
            } else if (pressPoint.y >= (viewportPosition.y + viewport.getExtentSize().height)) {
                anchorPoint.y = clipBottom;
            }

        }

        // With no rectangle, the whole pane is repainted so a leftover rectangle is cleared;
        // otherwise growing by one pixel covers the right and bottom border pixels that drawRect
        // draws beyond the width and height.
        Rectangle selectionRect = getSelectionRect();
        if (selectionRect == null) {
            repaint();
        } else {
            selectionRect.grow(1, 1);
            lastRepaintArea = lastRepaintArea != null
                    ? lastRepaintArea.union(selectionRect)
                    : selectionRect;
            repaint(lastRepaintArea);
        }

        // Stores the current grown rectangle, or null when none, so the next call erases exactly
        // this area.
        lastRepaintArea = selectionRect;

        if (delta != 0 && !scrollTimer.isRunning()) {
            scrollTimer.start();
        }
    }

    /**
     * A null press ends the drag. The anchor is cleared and, if a rectangle was showing, the
     * repaint path runs with no selection rectangle, so it repaints the whole pane and skips
     * scrolling. dragPoint is kept.
     */
    public final void setPressPoint(Point p) {
        pressPoint = p;
        if (pressPoint == null) {
            Point tmp = anchorPoint;
            anchorPoint = null;
            if (tmp != null && dragPoint != null) {
                autoScrollAndRepaint();
            }
        }
    }

    /**
     * The given point is changed in place by clampToViewport; null is stored as is.
     */
    public final void setDragPoint(Point p) {
        dragPoint = clampToViewport(p);
        autoScrollAndRepaint();
    }

    /*
     * Converts given point from list view coordinates to upper-left coordinate
     * space, substracts viewport offsets, and constrains coordinates to
     * visible rectangle.
     */
    private Point clampToViewport(Point p) {
        // Computed from the viewport bounds within this pane, e.g. a viewport at (2,25) sized
        // 400x300 gives left 2, top 25, right 402, bottom 325.
        if (clipLeft == -1 || clipTop == -1 || clipRight == -1 || clipBottom == -1) {
            clipLeft = getViewport().getX();
            clipTop = getViewport().getY();
            clipRight = clipLeft + getViewport().getWidth();
            clipBottom = clipTop + getViewport().getHeight();
        }

        if (p != null) {
            // With the clip above and a view position of (0,600), the view point (50,700) becomes
            // (52,125); a point outside is pushed to the nearest edge.
            p.x = p.x - getViewport().getViewPosition().x + clipLeft;
            p.y = p.y - getViewport().getViewPosition().y + clipTop;

            // Ensure point lies within viewport
            p.x = p.x < clipLeft ? clipLeft : p.x;
            p.x = p.x > clipRight ? clipRight : p.x;
            p.y = p.y < clipTop ? clipTop : p.y;
            p.y = p.y > clipBottom ? clipBottom : p.y;
        }

        return p;
    }

    public void paint(Graphics g) {

        super.paint(g);

        if (clipLeft == -1 || clipTop == -1 || clipRight == -1 || clipBottom == -1) {
            return;
        }

        if (this.isPaintSuppressed()) {
            return;
        }

        // The clip keeps the rectangle inside the viewport, off the scroll bars and any headers.
        g.setClip(clipLeft, clipTop, clipRight - clipLeft, clipBottom - clipTop);

        if (anchorPoint != null && dragPoint != null) {

            Graphics2D g2d = (Graphics2D) g;

            // Speed hints and no antialiasing keep the repaint cheap, since it runs on every drag
            // step.
            g2d.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,
                    RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
            g2d.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
            g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

            Rectangle selectionRect = getSelectionRect();

            g2d.setColor(fillColor);
            g2d.fillRect(selectionRect.x, selectionRect.y, selectionRect.width, selectionRect.height);

            g2d.setColor(borderColor);
            g2d.drawRect(selectionRect.x, selectionRect.y, selectionRect.width, selectionRect.height);
        }
    }

    /**
     * Normalizes the two corners, e.g. anchor (100,200) and drag (40,120) give x 40, y 120, width
     * 60, height 80.
     */
    private final Rectangle getSelectionRect() {
        Rectangle selectionRect = null;
        if (anchorPoint != null && dragPoint != null) {

            int x1 = Math.min(anchorPoint.x, dragPoint.x);
            int x2 = Math.max(anchorPoint.x, dragPoint.x);
            int y1 = Math.min(anchorPoint.y, dragPoint.y);
            int y2 = Math.max(anchorPoint.y, dragPoint.y);

            selectionRect = new Rectangle(x1, y1, x2 - x1, y2 - y1);
        }

        return selectionRect;
    }

    /**
     * Subclass hook; when it returns true, paint draws only the children and no rectangle.
     */
    protected abstract boolean isPaintSuppressed();

    /**
     * Only the list component's focusability changes; the pane's own focusable flag is not set,
     * since super is not called.
     */
    public void setFocusable(boolean focusable) {
        if (this.listView != null) {
            this.listView.getComponent().setFocusable(focusable);
        }
    }

    /**
     * Passing null removes the last child component, and a non-null viewport gets a vertical glue
     * filler added after it unless the last child is already a filler.
     */
    public void setViewport(JViewport viewport) {
        // Remove filler component if any
        if (viewport == null) {
            this.remove(this.getComponentCount() - 1);
        }

        super.setViewport(viewport);

        // Add filler component
        if (viewport != null && !(this.getComponent(this.getComponentCount() - 1) instanceof Box.Filler)) {
            this.add(Box.createVerticalGlue());
            this.revalidate();
        }
        
        this.repaint();
    }

    /**
     * Width is the view's minimum width plus the vertical bar width and side insets, e.g. 300 + 15
     * + 2 + 2 = 319; height comes from the superclass.
     */
    public Dimension getMinimumSize() {
        int width = this.getViewport().getView().getMinimumSize().width
                + this.getVerticalScrollBar().getWidth()
                + this.getInsets().left
                + this.getInsets().right;

        int height  = super.getMinimumSize().height;
        return new Dimension(width, height);
    }

    /*
     * Forwards a mouse event received by the scroll pane to the list view
     * component when the list view is a table.
     */
    static void dispatchToListView(MouseEvent event, ListPane listPane) {
        // Only list panes that are JTable instances get the event, with its coordinates converted
        // from the source component to the list component.
        if (listPane instanceof JTable) {
            listPane.getComponent().dispatchEvent(
                    SwingUtilities.convertMouseEvent(event.getComponent(), event, listPane.getComponent()));
        }
    }

    /**
     * Lets other code in this package drop the cached clip bounds, since resetBounds is private.
     */
    static void resetPaneBounds(DragSelectScrollPane pane) {
        pane.resetBounds();
    }
}
