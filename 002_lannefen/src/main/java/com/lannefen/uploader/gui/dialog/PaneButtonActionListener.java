/*
 * Handles the hide button: it takes the overlay down first, then reports action 1 to the callback,
 * if there is one.
 */
package com.lannefen.uploader.gui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PaneButtonActionListener implements ActionListener {
  private TransferProgressPanel panel;

  PaneButtonActionListener(TransferProgressPanel panel) {
    this.panel = panel;
  }

  public final void actionPerformed(ActionEvent event) {
    this.panel.hideOverlay();
    if (this.panel.listener != null) {
      this.panel.listener.onAction(1);
    }

  }
}
