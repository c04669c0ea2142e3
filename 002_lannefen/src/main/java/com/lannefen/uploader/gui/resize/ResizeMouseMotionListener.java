/*
 * Turns drags on the host into border actions. While the border is hidden, a drag creates one
 * spanning the last point and the pointer; once a grip is known, later drags resize through the
 * grip panel. dragOrigin moves to the pointer after each handled event, so every step works from
 * the previous point.
 */
package com.lannefen.uploader.gui.resize;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/**
 * Handles mouse drag event producing create/resize actions for the border.
 *
 */
final class ResizeMouseMotionListener implements MouseMotionListener {
    private ResizeController owner;

    @Override
    public final void mouseMoved(MouseEvent e) {
        // ignore
    }

    ResizeMouseMotionListener(ResizeController owner) {
        this.owner = owner;
    }

    @Override
    public final void mouseDragged(MouseEvent e) {
        if (!owner.enabled) {
            return;
        }

        if (!owner.isActive() && owner.dragOrigin != null) {
            // Returning here also skips the dragOrigin update at the end, so the distance keeps
            // building from the press point.
            if (Math.abs(owner.dragOrigin.x - e.getX()) < 2 || Math.abs(owner.dragOrigin.y - e.getY()) < 2) {
                // ignore movements smaller than 2 pixels on either axis
                return;
            }

            owner.setShown(true);

            int lx = Math.min(e.getX(), owner.dragOrigin.x);
            int rx = Math.max(e.getX(), owner.dragOrigin.x);
            int ty = Math.min(e.getY(), owner.dragOrigin.y);
            int by = Math.max(e.getY(), owner.dragOrigin.y);

            owner.bounds = owner.toLocal(new RectangleIntersector(lx, ty, rx, by));
            owner.clampToMinSize();
            owner.updateLayout();

            // The pointer's corner of the new rectangle becomes dragGrip, so continuing the same
            // drag resizes from that corner; dragging up and left gives LeftTopCorner.
            if (e.getX() == lx) {
                if (e.getY() == ty) {
                    owner.dragGrip = GripType.LeftTopCorner;
                } else {
                    owner.dragGrip = GripType.LeftBottomCorner;
                }
            } else {
                if (e.getY() == ty) {
                    owner.dragGrip = GripType.RightTopCorner;
                } else {
                    owner.dragGrip = GripType.RightBottomCorner;
                }
            }
        } else if (owner.dragGrip != null && owner.dragOrigin != null) {
            owner.gripPanel.dragGrip(owner.dragGrip, owner.dragOrigin, e.getPoint());
        }

        owner.dragOrigin = e.getPoint();
    }
}
