/*
 * Lets any click on the header toggle the pane between collapsed and expanded.
 */
package com.lannefen.uploader.gui.collapse;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class HeaderClickListener extends MouseAdapter {
    private final CollapsiblePane pane;

    HeaderClickListener(CollapsiblePane pane) {
        this.pane = pane;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        this.pane.toggleCollapsed();
    }
}
