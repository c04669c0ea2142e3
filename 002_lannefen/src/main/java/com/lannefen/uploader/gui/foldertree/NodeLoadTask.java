/*
 * Loads one node's children in the background for FileTreeModel, then tells the model's listeners
 * that the node's subtree changed. onDone builds the path by following parents upward and then
 * reversing it, because TreeModelEvent expects the path to start at the root. The event makes the
 * tree drop the placeholder child and ask the model again.
 */
package com.lannefen.uploader.gui.foldertree;

import com.lannefen.uploader.threading.AsyncOperation;

import java.util.ArrayList;
import java.util.Collections;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

final class NodeLoadTask extends AsyncOperation {
  private FolderTreeNode node;
  private FileTreeModel model;

  NodeLoadTask(FileTreeModel model, FolderTreeNode node) {
    this.model = model;
    this.node = node;
  }

  @Override
  protected final void onBackground() {
    this.node.getChildren();
  }

  @Override
  protected final void onDone() {
    ArrayList nodes = new ArrayList();
    for(FolderTreeNode current = this.node; current != null; current = current.getParent()) {
      nodes.add(current);
    }

    Collections.reverse(nodes);
    TreeModelEvent event = new TreeModelEvent(this.model, nodes.toArray());
    for (TreeModelListener listener : (ArrayList<TreeModelListener>) this.model.listeners) {
      listener.treeStructureChanged(event);
    }

  }
}
