/*
 * Runs the page's package-complete callback and turns its reply into a boolean. With no script
 * object the answer is true. Otherwise the function named by nameHint is called with the stored
 * arguments, and when an AfterPackageUpload waiter exists, its awaited value replaces the call's
 * return. Failures are logged and also give true.
 */
package com.lannefen.uploader;

import com.lannefen.uploader.filebrowser.AppLog;
import com.lannefen.uploader.threading.SyncFunction;

import netscape.javascript.JSObject;

final class PackageCompleteTask extends SyncFunction {
    private ScriptBridge owner;
    private Object[] args;

    PackageCompleteTask(ScriptBridge owner, Object[] args) {
        this.owner = owner;
        this.args = args;
    }
    @Override
    public final Object createTask() {
        JSObject object = owner.getScriptObject();
        if (object == null) {
            return true;
        }
        else {
            Object result = null;
            try
            {
                // The waiter is taken before the script call and awaited only after it.
                EventWaiter waiter = owner.events.getEvent(CallbackableEvent.AfterPackageUpload);
                result = (Object) object.call(owner.context.nameHint.getValue(), (Object[]) args);
                if (waiter != null) {
                    result = waiter.await();
                }
                // Only an explicit false (or "false"/"0") from the script yields false.
                if (result != null) {
                    String s;
                    if ((result instanceof Boolean)) {
                        // A Boolean passes through unchanged. Other objects are judged by their
                        // string form, so "FALSE" or "0" give false while "no" gives true.
                        return result;
                    } else if (((s = result.toString()) != null)&&(s.equalsIgnoreCase("false") || s.equals("0"))) {
                        return false;
                    }
                }
            }
            catch (Throwable th) { AppLog.logError("error: packageComplete() failed. ", th); }
            return true;
        }
    }

}
