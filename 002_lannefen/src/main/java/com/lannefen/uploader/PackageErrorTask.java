/*
 * Forwards an error notification to the page script. createTask fetches the owner's script object
 * and, when there is one, calls the function named by the context's pathHint value with the stored
 * arguments. Any Throwable is logged, and the result is always null.
 */
package com.lannefen.uploader;

import com.lannefen.uploader.filebrowser.AppLog;
import com.lannefen.uploader.threading.SyncFunction;

import netscape.javascript.JSObject;

final class PackageErrorTask extends SyncFunction {
    private ScriptBridge owner;
    private Object[] args;

    PackageErrorTask(ScriptBridge owner, Object[] args) {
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
                script.call(owner.context.pathHint.getValue(), (Object[]) args);
            }
        }
        catch (Throwable exception) { AppLog.logError("error: packageError call failed.", exception); }
        return null;
    }

}
