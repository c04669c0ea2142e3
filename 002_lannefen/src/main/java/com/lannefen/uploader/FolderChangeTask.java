/*
 * Synchronous task that evaluates the configured folder-change handler as a no-argument call on
 * the bridge's script object. A missing script object skips the call, and any failure is logged
 * rather than thrown.
 */
package com.lannefen.uploader;

import netscape.javascript.JSObject;

import com.lannefen.uploader.filebrowser.AppLog;
import com.lannefen.uploader.threading.SyncFunction;

final class FolderChangeTask extends SyncFunction
{
   private ScriptBridge bridge;

   FolderChangeTask(ScriptBridge bridge)
   {
      super();
      this.bridge = bridge;
   }

   @Override
   public final Object compute()
   {
      try
      {
         JSObject uploader = bridge.getScriptObject();
         if (uploader != null)
            uploader.eval(bridge.context.folderChangeHandler.getValue() + "();");
      }
      catch (Throwable e)
      {
         AppLog.traceException("error: folderChange() failed. ", e);
      }
      return null;
   }
}
