/*
 * Passes progress data to the page script by calling the function named by removeFilesHint with
 * the stored arguments. Failures log only the exception's message, not the Throwable itself, so a
 * null message shows as "(null)". The result is always null.
 */
package com.lannefen.uploader;

import com.lannefen.uploader.filebrowser.AppLog;
import com.lannefen.uploader.threading.SyncFunction;

import netscape.javascript.JSObject;

final class ProgressTask extends SyncFunction {
    private ScriptBridge owner;
    private Object[] args;

    ProgressTask(ScriptBridge owner, Object[] args) {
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
                script.call(owner.context.removeFilesHint.getValue(), (Object[]) args);
            }
        }
        catch (Throwable exception) { AppLog.log(String.format("error: progress call failed (%s)", new Object[] { exception.getMessage() })); }
        return null;
    }

}
