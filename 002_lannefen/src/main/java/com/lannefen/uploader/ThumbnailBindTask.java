/*
 * Synchronous task that asks the page to run bind() on the script thumbnail object found by this
 * applet's control id through $au.thumbnail. A missing window skips it; script errors are logged,
 * while other exceptions propagate.
 */
package com.lannefen.uploader;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

import com.lannefen.uploader.filebrowser.AppLog;
import com.lannefen.uploader.threading.SyncFunction;
import com.lannefen.uploader.util.CommonUtils;

final class ThumbnailBindTask extends SyncFunction
{
   private Thumbnail thumbnail;

   ThumbnailBindTask(Thumbnail thumbnail)
   {
      super();
      this.thumbnail = thumbnail;
   }

   @Override
   public final Object compute()
   {
      try
      {
         JSObject window = JSObject.getWindow(thumbnail);
         if (window != null)
            window.eval("$au.thumbnail('" + thumbnail.controlId + "').bind();");
      }
      catch (JSException e)
      {
         CommonUtils.logError("error: bind() failed.", e);
      }
      return null;
   }
}
