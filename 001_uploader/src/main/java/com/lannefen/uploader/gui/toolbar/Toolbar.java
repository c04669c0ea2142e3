/*
 * The pane toolbar that ViewContext builds on first request. Nothing in the code puts an action on
 * it, so it is an empty panel and offers no selection actions.
 */
package com.lannefen.uploader.gui.toolbar;

import com.lannefen.uploader.view.UploaderContext;

import javax.swing.JComponent;
import javax.swing.JPanel;

public final class Toolbar {
    private final JPanel component = new JPanel();

    public Toolbar(UploaderContext context) {
        component.setOpaque(false);
    }

    public final JComponent getComponent() {
        return component;
    }

    public final boolean isSelectionActionsEnabled() {
        return false;
    }

    public final void refresh() {
        component.revalidate();
        component.repaint();
    }
}
