/*
 * Handles clicks on the popup's save button by hiding the overlay without marking it dismissed, so
 * the edit counts as kept.
 */
package com.lannefen.uploader.gui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PopupActionHandler implements ActionListener {
   private PopupPanel owner;

   PopupActionHandler(PopupPanel owner) {
      this.owner = owner;
   }

   public final void actionPerformed(ActionEvent e) {
      this.owner.hideOverlay();
   }
}
