/*
 * The focus order of the collapsible pane: only the toggle while collapsed, else the toggle and then
 * the view inside the scroll pane. The toggle is the default.
 */
package com.lannefen.uploader.gui.collapse;

import com.lannefen.uploader.gui.FocusItemProvider;

import java.awt.Component;
import java.util.Arrays;
import java.util.List;

final class FocusOrderPolicy implements FocusItemProvider {
    private final CollapsiblePane pane;

    FocusOrderPolicy(CollapsiblePane pane) {
        this.pane = pane;
    }

    public List getItems() {
        return this.pane.isCollapsed() ? Arrays.asList(new Component[] {this.pane.toggle})
                : Arrays.asList(new Component[] {this.pane.toggle, this.pane.content.getViewport().getView()});
    }

    public Component getDefaultComponent() {
        return this.pane.toggle;
    }
}
