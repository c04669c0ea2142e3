/*
 * Scroll pane base for file lists. It hosts a ListViewApi component in its viewport, links a
 * FileListModel to itself and draws a rubber-band selection rectangle over the viewport. Callers
 * set the anchor with setPressPoint and move the other corner with setCurrentPoint; points are
 * converted from view to pane coordinates and clamped to cached viewport bounds, which
 * ResizeListener clears. Dragging against the top or bottom edge scrolls the view one unit at a
 * time. Subclasses supply the model, the folder-pane flag and isDragging, which hides the
 * rectangle while true.
 */
package com.lannefen.uploader.gui.pane;

import com.lannefen.uploader.ImageEvent;
import com.lannefen.uploader.ThumbnailType;
import com.lannefen.uploader.filebrowser.AppLog;
import com.lannefen.uploader.filebrowser.ViewMode;
import com.lannefen.uploader.gui.ComponentListFocusPolicy;
import com.lannefen.uploader.gui.listviews.DetailsView;
import com.lannefen.uploader.gui.listviews.ListIconRenderer;
import com.lannefen.uploader.gui.listviews.ListView;
import com.lannefen.uploader.gui.listviews.ListViewApi;
import com.lannefen.uploader.gui.listviews.TileThumbnailRenderer;
import com.lannefen.uploader.gui.listviews.ThumbnailCellRenderer;
import com.lannefen.uploader.watermark.UploaderContext;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseMotionAdapter;

import javax.swing.Box;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/*
 * A scrollable list of files
 */
public abstract class AbstractListPane extends JScrollPane {

	private static final long serialVersionUID = 1L;

	protected UploaderContext context = null;
	protected ListViewApi view = null;
	protected AbstractListPane parentPane;
	/**
	 * Viewport bounds in pane coordinates; -1 in any of them means they are not cached, and
	 * clampToViewport recomputes all four on its next use.
	 */
	private int dragStartX, dragStartY, dragEndX, dragEndY;
	private Color selectionFillColor, selectionBorderColor;
	/**
	 * pressPoint is the raw anchor in view coordinates, dragPoint its clamped pane position and
	 * currentPoint the clamped moving corner; the rectangle exists only while dragPoint and
	 * currentPoint are both set.
	 */
	private Point pressPoint = null, dragPoint = null, currentPoint = null;
	/**
	 * Grown area of the last rectangle, merged with the new one so that the old outline is erased
	 * on repaint.
	 */
	private Rectangle dirtyRect = null;
	/**
	 * One-shot 50 ms timer that repaints the pane after an auto-scroll step.
	 */
	private Timer autoScrollTimer = new Timer(50, new RepaintListener(this));

	private transient MouseAdapter mouseListener = new MouseForwardAdapter(this);
	private transient MouseMotionAdapter mouseMotionListener = new DragForwardAdapter(this);
	private transient ComponentListener componentListener = new ResizeListener(this);

	protected AbstractListPane(UploaderContext context, ListViewApi view, FileListModel model) {
		this.autoScrollTimer.setRepeats(false);
		this.context = context;
		this.setView(view);
		model.setPane(this);
		// setItemModel is an overridable call made during construction, so any subclass field it
		// assigns must have no initializer, or that initializer would overwrite the value
		// afterwards.
		this.setItemModel(model);
		this.getViewport().setBackground(this.context.whiteColor.getColor());
		this.view.getComponent().setBackground(this.context.whiteColor.getColor());
		this.selectionFillColor = AppLog.parseColor(this.context.hoverColorA.getColor());
		// Same color as the fill color but with alpha 100; paint fills with this translucent color
		// and outlines with the opaque one.
		this.selectionBorderColor = new Color(this.selectionFillColor.getRed(), this.selectionFillColor.getGreen(),
				this.selectionFillColor.getBlue(), 100);
		this.setAlignmentY(TOP_ALIGNMENT);
		this.setOpaque(true);
		this.setDoubleBuffered(true);
		this.getViewport().setScrollMode(JViewport.BACKINGSTORE_SCROLL_MODE);
		this.addMouseListener(this.mouseListener);
		this.addMouseMotionListener(this.mouseMotionListener);
		this.addComponentListener(this.componentListener);
		// The scrollbar is watched too, because its showing or hiding changes the viewport's size
		// and so the cached bounds.
		this.getVerticalScrollBar().addComponentListener(this.componentListener);

		this.setFocusTraversalPolicyProvider(true);
		// Focus traversal inside the pane goes to the view component that ComponentSource
		// supplies.
		ComponentListFocusPolicy policy = new ComponentListFocusPolicy(new ComponentSource(this));
		this.setFocusTraversalPolicy(policy);
	}

	public abstract boolean isFolderPane();

	protected abstract void setItemModel(FileListModel model);

	public abstract FileListModel getItemModel();

	private void setView(ListViewApi view) {
		super.setViewportView(view.getComponent());
		view.attachPane(this);
		this.view = view;
		// Calls this class's private resetDragState, not a subclass method of the same name; a new
		// view invalidates the cached bounds.
		this.resetDragState();
	}

	public final ListViewApi getView2() {
		return this.view;
	}

	/*
	 * Rebuild list structure when changing view
	 */
	public void setViewMode(ViewMode viewMode) {
		final ViewMode oldViewMode = this.view.getViewMode();
		// The same mode rebuilds nothing.
		if (oldViewMode == viewMode)
			return;

		// Details uses DetailsView and the other modes use ListView. Entering or leaving Details
		// therefore builds a new view over the same model and sort order, with the items detached
		// from the old view and attached to the new one.
		if (viewMode == ViewMode.Details || oldViewMode == ViewMode.Details) {
			// Create new view
			getItemModel().detachView(view);
			ListViewApi newView;
			if (viewMode == ViewMode.Details) {
				newView = new DetailsView(this.context, this.getItemModel(), this.view.getSortOrder());
			} else {
				newView = new ListView(this.context, getItemModel(), this.view.getSortOrder(), viewMode);
			}
			this.setView(newView);
			getItemModel().attachView(newView);

		} else {
			// Between List, Tiles and Thumbnails only the renderer changes; the current view must
			// be a ListView for this cast to succeed.
			ListView listView = ((ListView) view);
			switch (viewMode) {
			case List:
				listView.setCellRenderer(new ListIconRenderer(this.context));
				break;
			case Tiles:
				listView.setCellRenderer(new TileThumbnailRenderer(this.context, this.isFolderPane()));
				break;
			case Thumbnails:
				listView.setCellRenderer(new ThumbnailCellRenderer(this.context, this.isFolderPane()));
				break;
			default:
				break;
			}
		}
		this.view.getComponent().requestFocusInWindow();

		this.resetDragState();
	}

	public final void refreshThumbnails() {
		// Every item gets this pane's full thumbnail kind and type, whatever the current mode.
		ThumbnailType type = this.isFolderPane() ? ThumbnailType.FolderPaneThumbnail : ThumbnailType.UploadPaneThumbnail;
		// Update model
		FileListModel model = this.getItemModel();
		ImageEvent item;
		for (int i = 0; i < model.size(); ++i) {
			item = model.getItem(i);
			item.setThumbnailKind(type);
			item.setThumbnailType(type);
		}
		// Update icon size in ListView
		if (this.view.getViewMode() == ViewMode.Thumbnails){
			ListView list = (ListView) this.view;
			list.setCellRenderer(new ThumbnailCellRenderer(context, this.isFolderPane()));
		}

	}

	public final void setParentPane(AbstractListPane pane) {
		this.parentPane = pane;
	}

	public final AbstractListPane getParentPane() {
		return this.parentPane;
	}

	private void resetDragState() {
		this.dragStartX = -1;
		this.dragStartY = -1;
		this.dragEndX = -1;
		this.dragEndY = -1;
	}

	/*
	 * Lets the listeners of this package reset the cached viewport bounds
	 */
	static void resetDragStateOf(AbstractListPane pane) {
		pane.resetDragState();
	}

	/*
	 * Update selection rectangle size
	 */
	private void updateSelectionRect() {

		// scrollOffset stays 0 unless the clamped current point sits on the top or bottom edge and
		// more of the view lies in that direction.
		int scrollOffset = 0;

		// The current point is clamped to the viewport;
		// scroll the view when it hits the top or bottom edge
		if (pressPoint != null && currentPoint != null) {
			JViewport viewport = this.getViewport();
			Point viewPosition = viewport.getViewPosition();
			// The view is at the top when viewPosition.y is 0, and at the bottom when position
			// plus extent height reaches the view height; then no scroll step happens.
			if (currentPoint.y == this.dragStartY && viewPosition.y > 0) {
				scrollOffset = -this.view.getScrollableUnitIncrement(getVisibleRect(), SwingConstants.VERTICAL, -1);
			} else {
				if (currentPoint.y == this.dragEndY
						&& viewPosition.y + viewport.getExtentSize().height < viewport.getViewSize().height) {
					scrollOffset = this.view.getScrollableUnitIncrement(getVisibleRect(), SwingConstants.VERTICAL, 1);
				}
			}
			viewPosition.y += scrollOffset;
			viewport.setViewPosition(viewPosition);
			// The anchor is recomputed after scrolling from a copy of pressPoint, because
			// clampToViewport changes its argument and the same view point lands elsewhere in the
			// pane once the view scrolls.
			this.dragPoint = clampToViewport(new Point(this.pressPoint));

			// An anchor that has scrolled above or below the visible part is pinned to that edge.
			if (this.pressPoint.y <= viewPosition.y) {
				this.dragPoint.y = this.dragStartY;
			} else if (this.pressPoint.y >= viewPosition.y + viewport.getExtentSize().height) {
				this.dragPoint.y = this.dragEndY;
			}
		}
		// Update zone
		Rectangle dirtyRect = getSelectionRectangle();
		if (dirtyRect == null)
			repaint();
		else {
			// Grown by 1 because drawRect covers one pixel beyond the width and the height.
			dirtyRect.grow(1, 1);
			// The union with the previous area repaints both the old and the new rectangle; with
			// no rectangle the whole pane is repainted.
			this.dirtyRect = (this.dirtyRect != null) ? this.dirtyRect.union(dirtyRect) : dirtyRect;
			repaint(this.dirtyRect);
		}
		// Keeps the grown current area, or null, for the next call.
		this.dirtyRect = dirtyRect;

		if (scrollOffset != 0) {
			// Only a scroll step starts the timer, and a timer that is already running is not
			// restarted.
			if (!this.autoScrollTimer.isRunning()) {
				this.autoScrollTimer.start();
			}
		}

	}

	/*
	 * Set coordinate where selection rectangle starts
	 */
	public final void setPressPoint(Point point) {
		// A non-null point only stores the anchor; dragPoint is derived from it on the next
		// updateSelectionRect.
		this.pressPoint = point;
		// null ends the selection: the rectangle is dropped, and its old area is repainted if one
		// was shown.
		if (this.pressPoint == null) {
			Point oldDragPoint = this.dragPoint;
			this.dragPoint = null;
			if (oldDragPoint != null && this.currentPoint != null) {
				updateSelectionRect();

			}
		}
	}

	/*
	 * Move selection rectangle
	 */
	public final void setCurrentPoint(Point point) {
		// The argument Point is converted and clamped in place, so the caller's object changes; a
		// null point removes the rectangle and causes a full repaint.
		this.currentPoint = clampToViewport(point);
		updateSelectionRect();
	}

	/*
	 * Convert view coordinates to coordinates of this pane, clamped to the viewport
	 */
	private Point clampToViewport(Point point) {
		// Bounds are cached on the first use after a reset. Example: a viewport at (2, 2) sized
		// 300 by 200 caches x 2..302 and y 2..202, so with view position y 120 the view point (50,
		// 400) becomes (52, 282) and is clamped to (52, 202).
		if (this.dragStartX == -1 || this.dragStartY == -1 || this.dragEndX == -1 || this.dragEndY == -1) {
			this.dragStartX = this.getViewport().getX();
			this.dragStartY = this.getViewport().getY();
			this.dragEndX = this.dragStartX + this.getViewport().getWidth();
			this.dragEndY = this.dragStartY + this.getViewport().getHeight();
		}
		if (point != null) {
			point.x -= this.getViewport().getViewPosition().x;
			point.x += this.dragStartX;
			point.y -= this.getViewport().getViewPosition().y;
			point.y += this.dragStartY;

			if (point.x < this.dragStartX)
				point.x = this.dragStartX;
			if (point.x > this.dragEndX)
				point.x = this.dragEndX;

			if (point.y < this.dragStartY)
				point.y = this.dragStartY;
			if (point.y > this.dragEndY)
				point.y = this.dragEndY;
		}
		return point;
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);

		// Nothing is drawn until the bounds are cached, nor while isDragging is true.
		if (this.dragStartX == -1 || this.dragStartY == -1 || this.dragEndX == -1 || this.dragEndY == -1
				|| this.isDragging())
			return;
		// Clipping to the cached viewport bounds keeps the rectangle off the scrollbars and the
		// border.
		g.setClip(this.dragStartX, this.dragStartY, this.dragEndX - this.dragStartX, this.dragEndY - this.dragStartY);
		if (this.dragPoint != null && this.currentPoint != null) {

			Graphics2D g2 = (Graphics2D) g;
			g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
			g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
			g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

			Rectangle rect = this.getSelectionRectangle();

			g2.setColor(this.selectionBorderColor);
			// The translucent fill is drawn first, then the opaque outline over it.
			g2.fillRect(rect.x, rect.y, rect.width, rect.height);

			g2.setColor(this.selectionFillColor);
			g2.drawRect(rect.x, rect.y, rect.width, rect.height);
		}
	}

	private final Rectangle getSelectionRectangle() {
		Rectangle rect = null;

		if (this.dragPoint != null && this.currentPoint != null) {
			// Normalizes the two corners: dragPoint (100, 80) and currentPoint (40, 150) give x
			// 40, y 80, width 60 and height 70; the result is null when either corner is missing.
			int x1 = Math.min(this.dragPoint.x, this.currentPoint.x);
			int x2 = Math.max(this.dragPoint.x, this.currentPoint.x);
			int y1 = Math.min(this.dragPoint.y, this.currentPoint.y);
			int y2 = Math.max(this.dragPoint.y, this.currentPoint.y);
			rect = new Rectangle(x1, y1, x2 - x1, y2 - y1);
		}
		return rect;
	}

	protected abstract boolean isDragging();

	@Override
	public void setFocusable(boolean isFocusable) {
		// Only the view component's focusability changes, not the pane's own; view is null until
		// setView runs in the constructor, so earlier calls do nothing.
		if (this.view != null)
			this.view.getComponent().setFocusable(isFocusable);
	}

	@Override
	public void setViewport(JViewport viewport) {
		if (viewport == null) {
			remove(getComponentCount() - 1); // remove glue
		}
		super.setViewport(viewport);
		// A vertical glue filler is kept as the last child whenever a viewport is present, and it
		// is added only if the last child is not already a Box.Filler.
		if (viewport != null && !(getComponent(getComponentCount() - 1) instanceof Box.Filler)) {
			add(Box.createVerticalGlue());
			this.revalidate();
		}
		this.repaint();
	}

	/*
	 * Return minimum size of the entire scrollpane
	 */
	@Override
	public Dimension getMinimumSize() {
		// Width is the view's minimum width plus the current vertical scrollbar width plus the
		// left and right insets, for example 200 + 17 + 1 + 1 = 219; height comes from
		// JScrollPane.
		int w = getViewport().getView().getMinimumSize().width + getVerticalScrollBar().getWidth() + getInsets().left
				+ getInsets().right;
		int h = super.getMinimumSize().height;
		return new Dimension(w, h);
	}

}
