/*
 * Sets the folder pane's sort by the given name, calling the panel's setPaneSortByName with
 * PaneType.FolderPane directly on the running thread, and returns null.
 */
package com.lannefen.uploader;

import com.lannefen.uploader.util.PaneType;

import java.security.PrivilegedAction;

final class SetFolderPaneSortAction implements PrivilegedAction {
  private String folder;
  private Uploader uploader;

  SetFolderPaneSortAction(Uploader uploader, String folder) {
    this.uploader = uploader;
    this.folder = folder;
  }

  public final Object run() {
    this.uploader.panel.setPaneSortByName(PaneType.FolderPane, this.folder);
    return null;
  }
}
