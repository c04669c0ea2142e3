/*
 * OK button handler of CredentialsDialog: sets accepted to true before hiding the dialog, so the
 * flag already shows acceptance once it closes.
 */
package com.lannefen.uploader.gui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CredentialsOkListener implements ActionListener {
   private CredentialsDialog dialog;

   CredentialsOkListener(CredentialsDialog dialog) {
      this.dialog = dialog;
   }

   public final void actionPerformed(ActionEvent e) {
      this.dialog.accepted = true;
      this.dialog.setVisible(false);
   }
}
