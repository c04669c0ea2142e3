/*
 * Treats closing the credentials window like Cancel: accepted becomes false before the dialog is
 * hidden, so the flag shows a refusal.
 */
package com.lannefen.uploader.gui.dialogs;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CredentialsWindowListener extends WindowAdapter {
   private CredentialsDialog dialog;

   CredentialsWindowListener(CredentialsDialog dialog) {
      this.dialog = dialog;
   }

   public final void windowClosing(WindowEvent e) {
      this.dialog.accepted = false;
      this.dialog.setVisible(false);
   }
}
