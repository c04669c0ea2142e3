/*
 * Mouse listener that forwards each click to Thumbnail.notifyClick with the initializer's
 * thumbnail, ignoring the event's details.
 */
package com.lannefen.uploader;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ThumbnailClickListener extends MouseAdapter {
  private ThumbnailPanelInitializer initializer;

  ThumbnailClickListener(ThumbnailPanelInitializer initializer) {
    this.initializer = initializer;
  }

  @Override
  public final void mouseClicked(MouseEvent mouseEvent) {
    Thumbnail.notifyClick(initializer.thumbnail);
  }
}
