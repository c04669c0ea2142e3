/*
 * Runnable that sets up the uploader in order: look and feel, file system, a new UploaderPanel and
 * its context, base URL, script bridge and license logging, then properties, GUI and content-pane
 * layout.
 */
package com.lannefen.uploader;

import com.lannefen.uploader.threading.SchedulerMode;
import com.lannefen.uploader.util.CommonUtils;

import java.awt.BorderLayout;

final class UploaderInitTask implements Runnable {
  private Uploader uploader;

  UploaderInitTask(Uploader uploader) {
    this.uploader = uploader;
  }

  public final void run() {
    try {
      Uploader.setSystemLookAndFeel(this.uploader);
      CommonUtils.initFileSystem();
      this.uploader.panel = new UploaderPanel();
      // Every later step reads this.uploader.context, so it is assigned right after the panel is
      // built.
      this.uploader.context = this.uploader.panel.getContext();
      this.uploader.context.setBaseUrl(this.uploader.getDocumentBase());
      this.uploader.context.viewContext
        .setUploader(this.uploader);
      this.uploader.jsBridge = new JsBridge(this.uploader.context);
      this.uploader.license.setListener(this.uploader.context.logger);
      Uploader.readProps(this.uploader, this.uploader.context);
      this.uploader.panel.initGui();
      this.uploader.getContentPane().setLayout(new BorderLayout());
      this.uploader.getContentPane().add(this.uploader.panel, "Center");
      this.uploader.getContentPane().validate();
      // Java networking is set to use the system proxies from here on, and the task queue mode is
      // set last.
      System.setProperty("java.net.useSystemProxies", "true");
      this.uploader.context.taskQueue.setMode(SchedulerMode.None);
    } catch (Exception e) {
      this.uploader.context.logger
        .error("ImageUploader:init() failed. ", e);
    }
  }
}
