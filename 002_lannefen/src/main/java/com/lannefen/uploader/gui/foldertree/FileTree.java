/*
 * Shows the folders as a single-selection JTree over FileTreeModel and keeps the selection in step
 * with the current location in both directions. onNavigate selects and reveals a location
 * set from elsewhere. While it does, the updatingSelection flag makes TreeSelectionHandler ignore
 * the resulting event; user selections travel outward through that handler. findPath walks the
 * model from the root, expanding as it goes, and addLocations uses it to refresh the folders of
 * newly added files.
 */
package com.lannefen.uploader.gui.foldertree;
import com.lannefen.uploader.util.FolderPath;

import com.lannefen.uploader.events.BaseListener;
import com.lannefen.uploader.filebrowser.AppLog;
import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.filebrowser.PlatformInfo;
import com.lannefen.uploader.view.UploaderContext;

import java.awt.Color;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public final class FileTree extends JTree implements BaseListener {
  public static final long serialVersionUID = 1L;
  final UploaderContext context;
  FolderPath selectedLocation;
  boolean updatingSelection = false;

  public FileTree(FileTreeModel model, UploaderContext context) {
    this.context = context;
    this.selectedLocation = new FolderPath();
    this.setModel(model);
    // Mode 1 is SINGLE_TREE_SELECTION.
    this.getSelectionModel().setSelectionMode(1);
    this.setRootVisible(false);
    this.setShowsRootHandles(true);
    this.setScrollsOnExpand(true);
    this.setToggleClickCount(2);
    this.setLargeModel(true);
    this.setExpandsSelectedPaths(false);
    if (PlatformInfo.isLinux) {
      ((FileTreeModel)this.getModel()).setRootNames(new String[]{context.homeFolderLabel.getValue(), context.filesystemLabel.getValue()});
    }

    this.setFont(context.getDefaultFont());
    // Rows are at least as tall as the font, so larger fonts aren't clipped.
    this.setRowHeight(Math.max(CommonUtils.getSystemIconHeight(), this.getFontMetrics(this.getFont()).getHeight()));
    FileTreeCellRenderer renderer;
    (renderer = new FileTreeCellRenderer(context)).setBackgroundNonSelectionColor(context.backgroundColor.getColor());
    renderer.setTextNonSelectionColor(context.textColor.getColor());
    this.setCellRenderer(renderer);
    this.addTreeSelectionListener(new TreeSelectionHandler(this));
  }

  private static void refresh(Container container) {
    container.invalidate();
    container.repaint();
  }

  @Override
  public final Color getBackground() {
    // context is still null while the JTree constructor runs and calls this, so the superclass
    // value is used until then.
    return this.context != null ? this.context.backgroundColor.getColor() : super.getBackground();
  }

  public final void onNavigate(FolderPath location) {
    if (this.selectedLocation != null) {
      // Selecting the location that is already current is skipped, along with its expanding and
      // scrolling.
      if (selectedLocation.equals(location)) {
        return;
      }

      this.selectedLocation = new FolderPath(location);
      // Set before the selection change and cleared after it, so the handler doesn't send this
      // location back to the UI context.
      this.updatingSelection = true;
      TreePath path = this.findPath(location);
      this.setSelectionPath(path);
      this.scrollPathToVisible(path);
      refresh((Container)this);
      if (this.getParent() != null) {
        refresh(this.getParent().getParent());
      }

      this.updatingSelection = false;
    }

  }

  public final void refreshPaths(ArrayList folders) { addLocations(folders); }

  public final void addLocations(ArrayList locations) {
    FileTreeModel model = (FileTreeModel)this.getModel();

    for(int i = 0; i < locations.size(); ++i) {
      FolderPath location = new FolderPath((File)locations.get(i));
      TreePath path;
      FolderTreeNode node;
      (node = (FolderTreeNode)(path = this.findPath(location)).getLastPathComponent()).invalidate();
      TreePath parentPath = path.getParentPath();
      // Expansion state is read before the structure-change event, and the path is expanded again
      // afterwards only if the parent was open.
      boolean collapsed = this.isCollapsed(parentPath);
      model.fireNodeChanged(parentPath, node, model.getIndexOfChild(parentPath.getLastPathComponent(), node));
      if (!collapsed) {
        this.expandPath(path);
      }
    }

    this.invalidate();
  }

  // Walks down the tree along the location's folders, expanding each matched node.
  private TreePath findPath(FolderPath location) {
    File[] files = location.getFiles();
    ArrayList paths = new ArrayList();

    for(int i = 0; i < files.length; ++i) {
      String absolutePath = files[i].getAbsolutePath();
      if (!PlatformInfo.isMacOs || !absolutePath.equalsIgnoreCase("/") && !absolutePath.equalsIgnoreCase("/volumes")) {
        paths.add(absolutePath);
      }
    }

    FolderTreeNode node;
    FileTreeModel model = (FileTreeModel)this.getModel();
    node = model.getRootNode();
    FolderTreeNode parent = null;
    TreePath path = new TreePath(node);

    int index = 0;

    segments:
    while(index < paths.size()) {
      // No child matched the previous segment. At the last segment the walk returns the deepest
      // match so far; otherwise it skips that segment and tries the next one against the same
      // parent. For example, with segments [/a, /a/b, /a/b/c] and no node for /a/b, the walk looks
      // under /a for /a/b/c.
      if (node == null) {
        if (index == paths.size() - 1) {
          return path;
        }

        ++index;
        node = parent;
      }

      String segment = (String)paths.get(index);
      FolderTreeNode[] children;
      if ((children = model.getChildren(node)) == null) {
        break;
      }

      int childIndex;
      for(parent = node, node = null, childIndex = 0; childIndex < children.length; ++childIndex) {
        // A child without a file ends the walk at the path matched so far.
        if (children[childIndex].getFile() == null) {
          return path;
        }

        // Segments match a child's full absolute path, ignoring case.
        if (segment.equalsIgnoreCase(children[childIndex].getFile().getAbsolutePath())) {
          node = children[childIndex];
          path = path.pathByAddingChild(children[childIndex]);
          this.expandPath(path);
          ++index;
          continue segments;
        }
      }
    }

    return path;
  }
}
