/*
 * Handles mouse buttons and exit on the list. A popup trigger on press or release shows the
 * context menu. A left press outside any cell clears the selection. A left release that moved
 * under 3 px counts as a click: it is first offered to the buttons drawn in the cell, then toggles
 * a checkbox or opens the item. Leaving the component clears the hover.
 */
package com.lannefen.uploader.gui.listviews;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.lannefen.uploader.ImageEvent;

final class ViewMouseAdapter extends MouseAdapter {
    private ViewDelegate view;

    ViewMouseAdapter(ViewDelegate delegate) {
        this.view = delegate;
    }

    @Override
    public final void mousePressed(MouseEvent event) {
        if(event.isPopupTrigger()) {
            ViewDelegate.showContextMenu(this.view, event);
        } else if(event.getButton() == 1) {
            Point point = event.getPoint();
            int index = this.view.listView.locationToIndex(point);
            Rectangle cellBounds = this.view.listView.getCellBounds(index);
            // The bounds check decides whether the press hit the cell at that index; only a miss
            // clears the selection.
            if(!cellBounds.contains(point)) {
                this.view.listView.clearSelection();
                if(!this.view.settings.checkBoxMode.getValue()) {
                    // A press point is recorded only outside checkbox mode.
                    ViewDelegate.setPressPoint(this.view, point);
                }
            }

            // Stored for every left press, whether in or out of a cell, and compared on release.
            this.view.lastPoint = point;
        }

    }

    @Override
    public final void mouseReleased(MouseEvent event) {
        if(event.isPopupTrigger()) {
            ViewDelegate.showContextMenu(this.view, event);
        } else if(event.getButton() == 1) {
            // Press and drag state is reset on every left release before the click test.
            ViewDelegate.setPressPoint(this.view, (Point)null);
            this.view.pressEvent = null;
            this.view.dragActive = false;
            // Treat as a click only if the mouse moved less than 3 pixels
            if(this.view.lastPoint != null && event.getPoint().distanceSq((double)this.view.lastPoint.x, (double)this.view.lastPoint.y) < 9.0D) {
                if(event.getButton() == 1) {
                    // Buttons drawn in the cell get the click first. If one handles it, the event
                    // is consumed and nothing is opened.
                    if(ViewDelegate.handleClick(view, ViewDelegate.buttonKinds, ViewDelegate.buttonItems, event.getPoint())) {
                        event.consume();
                        return;
                    }

                    ImageEvent item;
                    if((item = this.view.listView.getItem(this.view.listView.locationToIndex(event.getPoint()))) != null) {
                        // In checkbox mode, a single click toggles the checkbox of an item with an
                        // image. An item without an image opens only if it has an editor.
                        if(this.view.settings.checkBoxMode.getValue()) {
                            if(item.getImage() != null) {
                                this.view.toggleSelectedCheckbox();
                                return;
                            }

                            if(item.getEditor() == null) {
                                return;
                            }
                        } else {
                            // Outside checkbox mode, only a click count of exactly 2 opens the
                            // item, and only when it has an editor or openWithoutEditor is set.
                            if(event.getClickCount() != 2) {
                                return;
                            }

                            if(item.getEditor() == null && !this.view.settings.openWithoutEditor.getValue()) {
                                return;
                            }
                        }

                        item.open();
                    }
                }
            }
        }

    }

    @Override
    public final void mouseExited(MouseEvent event) {
        // Hover state is cleared whenever the pointer leaves the component.
        ViewDelegate.clearHover(this.view);
    }
}
