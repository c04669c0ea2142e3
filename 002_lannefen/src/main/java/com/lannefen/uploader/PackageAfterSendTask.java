/*
 * Calls the page script after a package request is sent: the function named by sizeHint is invoked
 * with the stored arguments. Unlike the before-send task, it waits on no event. Failures are
 * logged and the result is always null.
 */
package com.lannefen.uploader;

import com.lannefen.uploader.filebrowser.AppLog;
import com.lannefen.uploader.threading.SyncFunction;

import netscape.javascript.JSObject;

final class PackageAfterSendTask extends SyncFunction {
    private ScriptBridge owner;
    private Object[] args;

    PackageAfterSendTask(ScriptBridge owner, Object[] args) {
        this.owner = owner;
        this.args = args;
    }

    @Override
    public final Object createTask() {
        JSObject script;
        try
        {
            script = owner.getScriptObject();
            if (script != null) {
                script.call(owner.context.sizeHint.getValue(), (Object[]) args);
            }
        }
        catch (Throwable exception) { AppLog.logError("error: packageAfterSendRequest() failed.", exception); }
        return null;
    }

}
