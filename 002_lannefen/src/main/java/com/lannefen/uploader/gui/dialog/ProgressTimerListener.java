package com.lannefen.uploader.gui.dialog;

import com.lannefen.uploader.filebrowser.AppLog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProgressTimerListener implements ActionListener {
   private UploadProgressPanel owner;

   ProgressTimerListener(UploadProgressPanel owner) {
      this.owner = owner;
   }

   public final void actionPerformed(ActionEvent e) {
      if (!this.owner.refreshTimer.isRunning()) {
         return;
      }
      String name =  this.owner.uploader.getLastFileName();
      if(name.length() > 1) {
	      this.owner.fileNameLabel.setText(AppLog.replacePlaceholder(this.owner.context.uploadingText.getValue(), "[name]", name));
	      this.owner.countLabel.setText(AppLog.replacePlaceholder(this.owner.context.countText.getValue(), "[count]", String.valueOf(this.owner.uploader.getCount())));
      } else {
	      this.owner.fileNameLabel.setText(this.owner.context.idleText.getValue());
	      this.owner.countLabel.setText("");
      }
   }
}
