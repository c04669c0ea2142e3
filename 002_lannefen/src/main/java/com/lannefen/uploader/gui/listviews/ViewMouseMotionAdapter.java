/*
 * Tracks pointer motion over the list. While dragStart is set, a drag updates the drag end point
 * and sets dragging. A plain move stores the hovered index and a point relative to that cell and
 * repaints the new and previous hover cells. When the pointer is outside any cell, the hover is
 * cleared.
 */
package com.lannefen.uploader.gui.listviews;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class ViewMouseMotionAdapter extends MouseMotionAdapter {
    private ViewDelegate view;

    ViewMouseMotionAdapter(ViewDelegate delegate) {
        this.view = delegate;
    }

    @Override
    public final void mouseDragged(MouseEvent event) {
        Point point = event.getPoint();
        // Without dragStart, a drag does nothing here.
        if(this.view.dragStart != null) {
            this.view.updateDragEnd(point);
            this.view.dragging = true;
        }

    }

    @Override
    public final void mouseMoved(MouseEvent event) {
        int index = this.view.listView.locationToIndex(event.getPoint());
        int previousRow = this.view.hoverIndex;
        Rectangle cellBounds;
        if((cellBounds = this.view.listView.getItemBounds(index)).contains(event.getPoint())) {
            this.view.hoverPoint = event.getPoint();
            // getPoint returns a new Point, so translating it leaves the event unchanged. The
            // point becomes relative to the cell; for example, pointer (150,230) over a cell at
            // (100,200) gives (50,30).
            this.view.hoverPoint.translate(-cellBounds.x, -cellBounds.y);
            this.view.hoverIndex = index;
            this.view.listView.repaint(cellBounds);
            // The previous hover cell is repainted too; when it is the same index, the same area
            // is repainted twice.
            if(previousRow != -1) {
                Rectangle previousBounds = this.view.listView.getItemBounds(previousRow);
                this.view.listView.repaint(previousBounds);
            }
        } else {
            this.view.clearHover();
        }
    }
}
