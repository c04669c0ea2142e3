/*
 * Global AWT event listener that stores the latest left-button press on the list view in the
 * delegate's pressEvent, converted to the list component's coordinates. It ignores all other
 * events.
 */
package com.lannefen.uploader.gui.listviews;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

final class ViewMouseEventListener implements AWTEventListener {
    private ViewDelegate view;

    ViewMouseEventListener(ViewDelegate delegate) {
        this.view = delegate;
    }

    public final void eventDispatched(AWTEvent event) {
        MouseEvent mouseEvent;
        // Remember left-button presses (MOUSE_PRESSED) on the list view
        if(event instanceof MouseEvent && (mouseEvent = (MouseEvent)event).getButton() == MouseEvent.BUTTON1 && (mouseEvent.getID() == 501 && mouseEvent.getSource() == this.view.listView)) {
            // ViewMouseAdapter sets this back to null on each left release.
            this.view.pressEvent = SwingUtilities.convertMouseEvent((Component)mouseEvent.getSource(), mouseEvent, this.view.listView.getComponent());
        }

    }
}
