/*
 * Script task that passes its stored arguments to the page function named by the event callback
 * setting. Unlike FolderChangeTask, it catches nothing, so script errors propagate to whoever
 * calls call().
 */
package com.lannefen.uploader;

import netscape.javascript.JSObject;

final class JsCallTask extends com.lannefen.uploader.tasks.ScriptTask {
    private Object[] args;
    private ScriptBridge owner;

    JsCallTask(ScriptBridge owner, Object[] args) {
        super();
        this.owner = owner;
        this.args = args;
    }

    @Override
    public final Object call() {
        JSObject js = this.owner.getWindow();
        if (js != null) {
            js.call(this.owner.context.eventCallback.getValue(), this.args);
        }

        return null;
    }
}
