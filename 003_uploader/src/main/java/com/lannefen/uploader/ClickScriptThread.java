/*
 * Thread that calls the page script function named by the thumbnail's ClickListener setting
 * through the applet's browser window, without arguments.
 */
package com.lannefen.uploader;

import netscape.javascript.JSObject;

final class ClickScriptThread extends Thread {
    private Thumbnail thumbnail;

    ClickScriptThread(Thumbnail thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public final void run() {
        JSObject js = JSObject.getWindow(this.thumbnail);
        if (js != null) {
            js.call(this.thumbnail.settings.clickListener.getValue());
        }

    }
}
