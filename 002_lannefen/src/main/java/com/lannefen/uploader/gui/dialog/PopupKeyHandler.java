/*
 * Key listener for the popup's text area: Enter either closes the popup as kept or inserts a line
 * break, and Escape cancels.
 */
package com.lannefen.uploader.gui.dialog;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class PopupKeyHandler extends KeyAdapter {
   private PopupPanel owner;

   PopupKeyHandler(PopupPanel owner) {
      this.owner = owner;
   }

   public final void keyPressed(KeyEvent e) {
      switch(e.getKeyCode()) {
      case 10:
         e.consume();
         // Enter with a modifier inserts a line break, plain Enter closes the popup
         if ((e.getModifiersEx() & 448) != 0) {
            this.owner.list.replaceSelection(System.getProperty("line.separator"));
         } else {
            this.owner.hideOverlay();
         }
         break;
      case 27:
         this.owner.dismissed = true;
         this.owner.hideOverlay();
      }

   }
}
