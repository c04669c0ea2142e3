/*
 * Records the press point on the host for the motion listener and clears the drag state on
 * release; a click hides a shown border.
 */
package com.lannefen.uploader.gui.resize;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Handles mouse press/release/click events of the resize host.
 */
final class ResizeMouseListener implements MouseListener {
    private ResizeController owner;

    ResizeMouseListener(ResizeController owner) {
        this.owner = owner;
    }

    public final void mouseExited(MouseEvent e) {
        // ignore
    }

    public final void mouseEntered(MouseEvent e) {
        // ignore
    }

    public final void mousePressed(MouseEvent e) {
        owner.dragOrigin = e.getPoint();
    }

    public final void mouseReleased(MouseEvent e) {
        // Clearing both fields ends any drag in progress, so the next one starts fresh.
        owner.dragOrigin = null;
        owner.dragGrip = null;
    }

    public final void mouseClicked(MouseEvent e) {
        if (owner.isActive()) {
            owner.setShown(false);
        }
    }
}
