/*
 * Runnable that switches Swing to the system look and feel, then builds the thumbnail's panel and
 * wires click handling. It reads the settings, loads the file, reports that initialization is
 * complete and puts the panel in the centre of the content pane.
 */
package com.lannefen.uploader;

import com.lannefen.uploader.gui.ThumbnailPanel;

import java.awt.BorderLayout;

import javax.swing.UIManager;

final class ThumbnailPanelInitializer implements Runnable {
  final Thumbnail thumbnail;

  ThumbnailPanelInitializer(Thumbnail thumbnail) {
    this.thumbnail = thumbnail;
  }

  public final void run() {
    // Any exception is printed and skips the remaining steps, so the panel may never reach the
    // content pane.
    try {
      String lookAndFeel = UIManager.getSystemLookAndFeelClassName();
      UIManager.setLookAndFeel(lookAndFeel);

      thumbnail.thumbnailPanel = new ThumbnailPanel();
      thumbnail.thumbnailPanel.addMouseListener(new ThumbnailClickListener(this));
      Thumbnail.readParameters(thumbnail, thumbnail.settings);
      thumbnail.updateBackground();
      Thumbnail.loadFile(thumbnail);
      Thumbnail.notifyInitComplete(thumbnail);
      thumbnail.getContentPane().setLayout(new BorderLayout());
      thumbnail.getContentPane().add(thumbnail.thumbnailPanel, "Center");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
