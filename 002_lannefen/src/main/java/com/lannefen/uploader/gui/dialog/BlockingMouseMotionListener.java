/*
 * No-op motion listener; registering it makes the progress panel absorb moves and drags.
 */
package com.lannefen.uploader.gui.dialog;

import java.awt.event.MouseMotionAdapter;

final class BlockingMouseMotionListener extends MouseMotionAdapter {
  BlockingMouseMotionListener(ProgressPanel panel) {
  }
}
