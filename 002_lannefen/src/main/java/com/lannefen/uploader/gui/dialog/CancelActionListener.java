/*
 * Forwards action events from the cancel button to the owning panel's onCancel, which each
 * subclass defines.
 */
package com.lannefen.uploader.gui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelActionListener implements ActionListener {
  private ProgressPanel panel;

  CancelActionListener(ProgressPanel panel) {
    this.panel = panel;
  }

  public final void actionPerformed(ActionEvent event) {
    this.panel.onCancel();
  }
}
