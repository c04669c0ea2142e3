/*
 * Callback for change flags; FolderPaneHeader rebuilds on bit 1.
 */
package com.lannefen.uploader.gui;

public interface FocusFlagsListener {
    public void onFlagsChanged(int focusFlags);
}
