/*
 * Cancels the popup on Escape, key code 27, setting dismissed before hiding so the callback sees a
 * cancel; other keys pass through untouched.
 */
package com.lannefen.uploader.gui.dialog;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class PopupEscapeHandler extends KeyAdapter {
   private PopupPanel owner;

   PopupEscapeHandler(PopupPanel owner) {
      this.owner = owner;
   }

   public final void keyPressed(KeyEvent e) {
      if (e.getKeyCode() == 27) {
         this.owner.dismissed = true;
         this.owner.hideOverlay();
      }

   }
}
