package com.lannefen.uploader.gui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LoginCancelHandler implements ActionListener {
   private LoginDialog dialog;

   LoginCancelHandler(LoginDialog dialog) {
      this.dialog = dialog;
   }

   public final void actionPerformed(ActionEvent e) {
      this.dialog.confirmed = false;
      this.dialog.setVisible(false);
   }
}
