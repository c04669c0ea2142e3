/*
 * Lets a click on the pane body expand it when collapsed; a click while expanded is ignored.
 */
package com.lannefen.uploader.gui.collapse;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PanelClickListener extends MouseAdapter {
    private final CollapsiblePane pane;

    PanelClickListener(CollapsiblePane pane) {
        this.pane = pane;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        if (this.pane.isCollapsed())
            this.pane.toggleCollapsed();
    }
}
