/*
 * Pushes user selections in the tree out to the UI context's current location. Events raised while
 * FileTree.onNavigate updates the selection are ignored, so a location isn't echoed back.
 * A path that setFromTreePath can't convert leaves both the tree's location and the UI unchanged.
 */
package com.lannefen.uploader.gui.foldertree;

import com.lannefen.uploader.util.FolderPath;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

final class TreeSelectionHandler implements TreeSelectionListener {
  private FileTree tree;

  TreeSelectionHandler(FileTree tree) {
    this.tree = tree;
  }

  public final void valueChanged(TreeSelectionEvent event) {
    if (!this.tree.updatingSelection) {
      TreePath path = event.getNewLeadSelectionPath();
      FolderPath location;
      if ((location = new FolderPath()).setFromTreePath(path)) {
        this.tree.selectedLocation = location;
        this.tree.context.viewContext.getSource().navigateTo(location);
      }

    }
  }
}
