/*
 * On its own thread, asks the page window hosting the thumbnail to call the init-complete listener
 * 1100 milliseconds later via setTimeout.
 */
package com.lannefen.uploader;

import netscape.javascript.JSObject;

final class DelayedScriptThread extends Thread
{
   private Thumbnail thumbnail;

   DelayedScriptThread(Thumbnail thumbnail)
   {
      super();
      this.thumbnail = thumbnail;
   }

   @Override
   public final void run()
   {
      JSObject window = JSObject.getWindow(thumbnail);
      if (window != null)
         window.eval("setTimeout('" + thumbnail.parameters.initCompleteListener.getValue() + "();',1100);");
   }
}
