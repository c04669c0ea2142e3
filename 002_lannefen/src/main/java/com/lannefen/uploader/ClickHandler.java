/*
 * Mouse listener on the thumbnail panel; each click starts a new thread that calls the script
 * click listener, unless its name is null or empty.
 */
package com.lannefen.uploader;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.lannefen.uploader.filebrowser.AppLog;

final class ClickHandler extends MouseAdapter
{
   private Thumbnail thumbnail;

   ClickHandler(Thumbnail thumbnail)
   {
      super();
      this.thumbnail = thumbnail;
   }

   @Override
   public final void mouseClicked(MouseEvent e)
   {
      if (!AppLog.isNullOrEmpty(thumbnail.parameters.clickListener.getValue()))
         new ClickListenerThread(thumbnail).start();
   }
}
