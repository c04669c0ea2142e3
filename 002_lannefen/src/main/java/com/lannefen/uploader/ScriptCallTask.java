/*
 * Synchronous task that calls the configured callback function on the bridge's script object,
 * passing the stored arguments; it does nothing when there is no script object and returns null.
 */
package com.lannefen.uploader;

import netscape.javascript.JSObject;

import com.lannefen.uploader.threading.SyncFunction;

final class ScriptCallTask extends SyncFunction
{
   private Object[] args;
   private ScriptBridge bridge;

   ScriptCallTask(ScriptBridge bridge, Object[] args)
   {
      super();
      this.bridge = bridge;
      this.args = args;
   }

   @Override
   public final Object compute()
   {
      JSObject uploader = bridge.getScriptObject();
      if (uploader != null)
         uploader.call(bridge.context.callbackName.getValue(), args);
      return null;
   }
}
