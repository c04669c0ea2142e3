/*
 * Action for the popup's cancel link: it marks the popup dismissed before hiding it, so the close
 * callback sees a cancelled edit.
 */
package com.lannefen.uploader.gui.dialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PopupCloseAction extends AbstractAction {
   private PopupPanel owner;

   PopupCloseAction(PopupPanel owner) {
      this.owner = owner;
   }

   public final void actionPerformed(ActionEvent e) {
      this.owner.dismissed = true;
      this.owner.hideOverlay();
   }
}
