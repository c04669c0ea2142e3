/*
 * Cancels the popup when a press lands outside the content panel's bounds; presses inside it leave
 * the popup open.
 */
package com.lannefen.uploader.gui.dialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PopupMouseHandler extends MouseAdapter {
   private PopupPanel owner;

   PopupMouseHandler(PopupPanel owner) {
      this.owner = owner;
   }

   public final void mousePressed(MouseEvent e) {
      if (!this.owner.contentPanel.getBounds().contains(e.getPoint())) {
         this.owner.dismissed = true;
         this.owner.hideOverlay();
      }

   }
}
