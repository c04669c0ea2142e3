/*
 * Thread that looks up the page member named by the InitCompleteListener setting and passes it to
 * the browser's setTimeout with a delay of 1100 ms, so the page calls it later rather than this
 * thread.
 */
package com.lannefen.uploader;

import netscape.javascript.JSObject;

final class TimeoutScriptThread extends Thread {
    private Thumbnail thumbnail;

    TimeoutScriptThread(Thumbnail thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public final void run() {
        JSObject js = JSObject.getWindow(this.thumbnail);
        if (js != null) {
            Object listener = js.getMember(this.thumbnail.settings.initCompleteListener.getValue());
            js.call("setTimeout", new Object[] {listener, Integer.valueOf(1100)});
        }

    }
}
