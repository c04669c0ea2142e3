/*
 * Cancel button handler of CredentialsDialog: sets accepted to false before hiding the dialog, so
 * the flag already shows a refusal once it closes.
 */
package com.lannefen.uploader.gui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CredentialsCancelListener implements ActionListener {
   private CredentialsDialog dialog;

   CredentialsCancelListener(CredentialsDialog dialog) {
      this.dialog = dialog;
   }

   public final void actionPerformed(ActionEvent e) {
      this.dialog.accepted = false;
      this.dialog.setVisible(false);
   }
}
