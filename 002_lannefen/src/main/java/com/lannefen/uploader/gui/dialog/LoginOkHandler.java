package com.lannefen.uploader.gui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LoginOkHandler implements ActionListener {
   private LoginDialog dialog;

   LoginOkHandler(LoginDialog dialog) {
      this.dialog = dialog;
   }

   public final void actionPerformed(ActionEvent e) {
      this.dialog.confirmed = true;
      this.dialog.setVisible(false);
   }
}
