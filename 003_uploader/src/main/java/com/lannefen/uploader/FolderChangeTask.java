/*
 * Script task that calls the page function named by the folder change listener setting with an
 * empty argument list, and returns null.
 */
package com.lannefen.uploader;

import com.lannefen.uploader.util.Log;

import netscape.javascript.JSObject;

final class FolderChangeTask extends com.lannefen.uploader.tasks.ScriptTask {
    private ScriptBridge owner;

    FolderChangeTask(ScriptBridge owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final Object call() {
        try {
            JSObject js = this.owner.getWindow();
            if (js != null) {
                js.call(this.owner.context.folderChangeListener.getValue(), new Object[0]);
            }
        } catch (Throwable exc) {
            Log.error("error: folderChange() failed. ", exc);
        }

        return null;
    }
}
