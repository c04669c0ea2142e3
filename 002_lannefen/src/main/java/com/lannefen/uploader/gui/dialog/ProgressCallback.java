/*
 * Receives the progress overlay's button actions: 0 for cancel, 1 for hide.
 */
package com.lannefen.uploader.gui.dialog;

public interface ProgressCallback {
  void onAction(int action);
}
