/*
 * Synchronous task that evaluates the configured init handler as a no-argument call in the page
 * window of the context's uploader applet. Any failure is printed to standard error, not thrown.
 */
package com.lannefen.uploader;

import netscape.javascript.JSObject;

import com.lannefen.uploader.threading.SyncFunction;

final class ScriptEvalTask extends SyncFunction
{
   private ScriptBridge bridge;

   ScriptEvalTask(ScriptBridge bridge)
   {
      super();
      this.bridge = bridge;
   }

   @Override
   public final Object compute()
   {
      try
      {
         JSObject.getWindow(this.bridge.context.uploader.getUploader()).eval(this.bridge.context.initHandler.getValue() + "();");
      }
      catch (Throwable e)
      {
         e.printStackTrace();
      }
      return null;
   }
}
