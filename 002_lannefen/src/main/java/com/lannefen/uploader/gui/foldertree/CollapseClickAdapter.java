/*
 * Lets a click on the panel body expand it when collapsed; a click while expanded is ignored.
 */
package com.lannefen.uploader.gui.foldertree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CollapseClickAdapter extends MouseAdapter {
    private CollapsiblePanel panel;
    
    CollapseClickAdapter(final CollapsiblePanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void mouseClicked(final MouseEvent event) {
        if (this.panel.isCollapsed())
            this.panel.toggleCollapsed();
    }
}
