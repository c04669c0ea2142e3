/*
 * Lets any click on the header toggle the panel between collapsed and expanded.
 */
package com.lannefen.uploader.gui.foldertree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class TogglePanelClickAdapter extends MouseAdapter {
    private CollapsiblePanel panel;
    
    TogglePanelClickAdapter(final CollapsiblePanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void mouseClicked(final MouseEvent event) {
        this.panel.toggleCollapsed();
    }
}
