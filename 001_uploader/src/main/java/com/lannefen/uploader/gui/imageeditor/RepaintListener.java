/*
 * Relays every change event from an editor model into a repaint of the ImageView it was built for.
 */
package com.lannefen.uploader.gui.imageeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RepaintListener
  implements ActionListener
{
  private ImageView panel;

  RepaintListener(ImageView view)
  {
    this.panel = view;
  }

  public final void actionPerformed(ActionEvent e)
  {
    this.panel.repaint();
  }
}
