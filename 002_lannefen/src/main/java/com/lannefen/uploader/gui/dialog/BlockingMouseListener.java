/*
 * No-op mouse listener; registering it makes the progress panel absorb clicks.
 */
package com.lannefen.uploader.gui.dialog;

import java.awt.event.MouseAdapter;

final class BlockingMouseListener extends MouseAdapter {
  BlockingMouseListener(ProgressPanel panel) {
  }
}
