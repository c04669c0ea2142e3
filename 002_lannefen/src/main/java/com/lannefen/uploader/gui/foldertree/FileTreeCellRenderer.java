/*
 * Renders folder rows with the context's colors and each node's own icon, and on Linux draws
 * depth-0 nodes in bold.
 */
package com.lannefen.uploader.gui.foldertree;

import com.lannefen.uploader.filebrowser.PlatformInfo;
import com.lannefen.uploader.view.UploaderContext;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import java.awt.Font;
final class FileTreeCellRenderer extends DefaultTreeCellRenderer {
  private static final long serialVersionUID = 1L;
  private UploaderContext context = null;

  protected FileTreeCellRenderer(UploaderContext context) {
    this.context = context;
  }

  @Override
  public final Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
    // Selection colors are set before the super call, which reads them; focused rows use the A
    // colors and unfocused rows the B colors.
    this.setBackgroundSelectionColor(hasFocus ? this.context.selectionColor.getColor() : this.context.inactiveSelectionColor.getColor());
    this.setBorderSelectionColor(hasFocus ? this.context.selectionBorderColor.getColor() : this.context.inactiveSelectionBorderColor.getColor());
    this.setTextSelectionColor(this.context.selectedTextColor.getColor());
    super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
    if (value == null)
      return this;
    // A SecurityException while reading the node's icon or depth leaves the rendering from the
    // super call in place.
    try {
      if (value instanceof FolderTreeNode) {
        FolderTreeNode node = (FolderTreeNode)value;
        Icon icon;
        if ((icon = node.getIcon()) != null)
          this.setIcon(icon);
        // Style 1 is Font.BOLD. Other rows get the plain tree font back, because this one renderer
        // is reused for every row.
        if (PlatformInfo.isLinux && node.getDepth() == 0)
          this.setFont(tree.getFont().deriveFont(Font.BOLD));
        else
          this.setFont(tree.getFont());
      }
    } catch (SecurityException e) {
    }

    return this;
  }
}
