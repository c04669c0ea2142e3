/*
 * Shows an indeterminate progress dialog for one upload tracker, with a repeating 300 ms timer
 * driving ProgressTimerListener while the panel is visible. start stores the tracker, shows the
 * panel and starts the timer, and hidePanel stops the timer. cancel asks the tracker to cancel
 * completely.
 */
package com.lannefen.uploader.gui.dialog;

import com.lannefen.uploader.ListenerResult;
import com.lannefen.uploader.UploadTracker;
import com.lannefen.uploader.gui.FocusFlagsListener;
import com.lannefen.uploader.watermark.UploaderContext;

import javax.swing.Timer;

public final class UploadProgressPanel extends BaseDialogPanel implements FocusFlagsListener {
   UploadTracker uploader;
   final Timer refreshTimer;

   public UploadProgressPanel(UploaderContext context) {
      super(context);
      super.context.listeners.add(this);
      super.progressBar.setIndeterminate(true);
      this.onFlagsChanged(1);
      this.refreshTimer = new Timer(300, new ProgressTimerListener(this));
      this.refreshTimer.setRepeats(true);
      // A zero initial delay makes the first refresh run right after start rather than 300 ms
      // later.
      this.refreshTimer.setInitialDelay(0);
   }

   public final void onFlagsChanged(int flags) {
      if ((flags & 1) != 0) {
         super.titleLabel.setText(super.context.headerText.getValue());
         // copyLabel repeats the header text.
         super.copyLabel.setText(super.titleLabel.getText());
         super.statusLabel.setText(super.context.progressCancelText.getValue());
      }

   }

   @Override
   protected final void cancel() {
      this.uploader.setStatus(ListenerResult.CancelCompletely);
   }

   public final void start(UploadTracker uploader) {
      this.uploader = uploader;
      super.showPanel();
      this.refreshTimer.start();
   }

   @Override
   public final void hidePanel() {
      super.hidePanel();
      this.refreshTimer.stop();
   }
}
