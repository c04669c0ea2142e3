/*
 * Calls the page script before a package request is sent. The BeforeSendRequest waiter is taken
 * first, then the function named by typeHint is called with no arguments, and the waiter is
 * awaited when one exists. createTask therefore returns only after that await returns. Errors are
 * logged and null is returned.
 */
package com.lannefen.uploader;

import com.lannefen.uploader.filebrowser.AppLog;
import com.lannefen.uploader.threading.SyncFunction;

import netscape.javascript.JSObject;

final class PackageBeforeSendTask extends SyncFunction {
    private ScriptBridge owner;

    PackageBeforeSendTask(ScriptBridge owner) {
        this.owner = owner;
    }

    @Override
    public final Object createTask() {
        JSObject script;
        try
        {
            script = owner.getScriptObject();
            if (script != null) {
                EventWaiter waiter = owner.events.getEvent(CallbackableEvent.BeforeSendRequest);
                script.call(owner.context.typeHint.getValue());
                if (waiter != null)
                {
                    waiter.await();
                }
            }
        }
        catch (Throwable exception) { AppLog.logError("error: packageBeforeSendRequest() failed. ", exception); }
        return null;
    }

}
