/*
 * Serves the folder hierarchy to the JTree and loads each non-root node's children on the
 * context's thread pool. The first request for a node starts a NodeLoadTask and waits up to a
 * second. If the task isn't done by then, one placeholder child stands in, and the task's
 * completion event makes the tree ask again. The root's children are listed once and cached, with
 * optional display names applied by position. NodeLoadTask fires events directly on the listeners
 * registered here.
 */
package com.lannefen.uploader.gui.foldertree;

import com.lannefen.uploader.threading.AsyncOperation;
import com.lannefen.uploader.view.UploaderContext;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public final class FileTreeModel implements TreeModel {
  private final UploaderContext context;
  private FolderTreeNode root;
  private FolderTreeNode[] rootChildren;
  private ArrayList rootNames = new ArrayList();
  ArrayList listeners = new ArrayList();
  /**
   * One loader per node, never removed, so each node is loaded at most once.
   */
  private Hashtable loaders = new Hashtable();

  public FileTreeModel(FolderTreeNode root, UploaderContext context) {
    this.root = root;
    this.context = context;
  }

  public final void addTreeModelListener(TreeModelListener listener) {
    this.listeners.add(listener);
  }

  public final void removeTreeModelListener(TreeModelListener listener) {
    this.listeners.remove(listener);
  }

  public final void valueForPathChanged(TreePath path, Object value) {
  }

  public final Object getRoot() {
    return this.root;
  }

  public final FolderTreeNode getRootNode() {
    return this.root;
  }

  public final Object getChild(Object parent, int index) {
    return this.childAt(parent, index);
  }

  private FolderTreeNode childAt(Object parent, int index) {
    return this.getChildren((FolderTreeNode)parent)[index];
  }

  public final int getChildCount(Object parent) {
    FolderTreeNode[] children;
    return (children = this.getChildren((FolderTreeNode)parent)) == null ? 0 : children.length;
  }

  public final int getIndexOfChild(Object parent, Object child) {
    for(int i = 0; i < this.getChildCount(parent); ++i) {
      if (this.childAt(parent, i).equals(child))
        return i;
    }

    return -1;
  }

  public final boolean isLeaf(Object node) {
    // The root and null are never reported as leaves.
    return node != null && node != this.root ? ((FolderTreeNode)node).isLeaf() : false;
  }

  final void setRootNames(String[] names) {
    this.rootNames.clear();
    if (names != null) {
      String[] values = names;
      int length = names.length;

      for(int i = 0; i < length; ++i) {
        String name = values[i];
        this.rootNames.add(name);
      }
    }

    this.applyRootNames();
  }

  protected final FolderTreeNode[] getChildren(FolderTreeNode node) {
    FolderTreeNode[] children;
    if (node != null && node != this.root) {
      AsyncOperation loader;
      if ((loader = (AsyncOperation)this.loaders.get(node)) == null) {
        loader = new NodeLoadTask(this, node);
        this.loaders.put(node, loader);
        loader.execute(this.context.executor);

        // Wait up to a second for the listing before falling back to a placeholder node.
        for(int remaining = 1000; !loader.isDone() && remaining > 0; remaining -= 100) {
          try {
            Thread.sleep(100L);
          } catch (InterruptedException e) {
          }
        }
      }

      // The placeholder is a RootNode one level deeper than the node, with the node as its parent.
      return !loader.isDone() ? new FolderTreeNode[]{new RootNode(this.context, node.getDepth() + 1, node)} : node.getChildren();
    } else {
      if (this.rootChildren != null) {
        children = this.rootChildren;
      } else {
        this.rootChildren = FolderTreeNode.listFolders(this.root);
        this.applyRootNames();
        children = this.rootChildren;
      }

      return children;
    }
  }

  private void applyRootNames() {
    if (this.rootChildren != null) {
      // Names map to the first root children by position. An empty name keeps the child's own
      // name, and surplus names or children are ignored; for example, two names over three
      // children rename only the first two.
      for(int i = 0; i < Math.min(this.rootChildren.length, this.rootNames.size()); ++i)
        if (((String)this.rootNames.get(i)).length() > 0)
          this.rootChildren[i].setName((String)this.rootNames.get(i));
    }

  }

  protected final void fireNodeChanged(TreePath path, FolderTreeNode node, int index) {
    // Sent as treeStructureChanged, so listeners rebuild the whole subtree under the parent path.
    TreeModelEvent event = new TreeModelEvent(this, path.getPath(), new int[]{index}, new Object[]{node});
    for (TreeModelListener listener : (ArrayList<TreeModelListener>) this.listeners) {
      listener.treeStructureChanged(event);
    }

  }
}
