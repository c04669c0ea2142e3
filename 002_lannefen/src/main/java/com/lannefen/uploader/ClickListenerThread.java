/*
 * Off the event thread, calls the click-listener function by name on the page window hosting the
 * thumbnail; nothing happens if no window is found.
 */
package com.lannefen.uploader;

import netscape.javascript.JSObject;

final class ClickListenerThread extends Thread
{
   private Thumbnail thumbnail;

   ClickListenerThread(Thumbnail thumbnail)
   {
      super();
      this.thumbnail = thumbnail;
   }

   @Override
   public final void run()
   {
      JSObject window = JSObject.getWindow(thumbnail);
      if (window != null)
         window.call(thumbnail.parameters.clickListener.getValue());
   }
}
