package com.lannefen.uploader.gui.dialog;

import java.awt.event.MouseMotionAdapter;

// Empty listener; registering it makes the panel take the mouse motion events
final class PopupMouseMotionHandler extends MouseMotionAdapter {
   PopupMouseMotionHandler(PopupPanel owner) {
   }
}
