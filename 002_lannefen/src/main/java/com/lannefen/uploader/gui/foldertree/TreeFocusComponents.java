/*
 * Gives the focus order for the collapsible folder-tree panel. While collapsed it is only the
 * toggle button; otherwise it is the toggle button, then the view inside the scroll pane. The
 * toggle button is the default.
 */
package com.lannefen.uploader.gui.foldertree;

import com.lannefen.uploader.gui.FocusItemProvider;

import java.awt.Component;
import java.util.Arrays;
import java.util.List;

class TreeFocusComponents implements FocusItemProvider {
  final CollapsiblePanel owner;

  TreeFocusComponents(CollapsiblePanel owner) {
    this.owner = owner;
  }

  public List getItems() {
    return owner.isCollapsed() ? Arrays.asList(new Component[]{this.owner.toggleButton}) : Arrays.asList(new Component[]{this.owner.toggleButton, this.owner.scrollPane.getViewport().getView()});
  }

  public Component getDefaultComponent() {
    return this.owner.toggleButton;
  }
}
