package com.lannefen.uploader.gui.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class LoginWindowHandler extends WindowAdapter {
   private LoginDialog dialog;

   LoginWindowHandler(LoginDialog dialog) {
      this.dialog = dialog;
   }

   public final void windowClosing(WindowEvent e) {
      this.dialog.confirmed = false;
      this.dialog.setVisible(false);
   }
}
