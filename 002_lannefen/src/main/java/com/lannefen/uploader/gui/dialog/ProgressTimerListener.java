/*
 * Timer tick that refreshes a progress panel's two labels from its tracker. While a last file name
 * is known, it shows the processing message with the first [name] replaced and the count message
 * with the first [count] replaced. Otherwise it shows the please-wait message and an empty detail
 * line. Ticks that arrive after the timer has stopped change nothing.
 */
package com.lannefen.uploader.gui.dialog;

import com.lannefen.uploader.gui.dialogs.IndeterminateProgressPanel;
import com.lannefen.uploader.util.CommonUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ProgressTimerListener implements ActionListener {
   private IndeterminateProgressPanel owner;

   public ProgressTimerListener(IndeterminateProgressPanel owner) {
      this.owner = owner;
   }

   public final void actionPerformed(ActionEvent e) {
      if (!this.owner.timer.isRunning()) {
         return;
      }
      String name =  this.owner.uploader.getLastFileName();
      if(name.length() > 0) {
	      this.owner.statusLabel.setText(CommonUtils.replaceLiteralFirst(this.owner.context.processingFileMessage.getValue(), "[name]", name));
	      this.owner.detailLabel.setText(CommonUtils.replaceLiteralFirst(this.owner.context.processedCountMessage.getValue(), "[count]", String.valueOf(this.owner.uploader.getFileCount())));
      } else {
	      this.owner.statusLabel.setText(this.owner.context.pleaseWaitMessage.getValue());
	      this.owner.detailLabel.setText("");
      }
   }
}
