package com.lannefen.uploader;

import com.lannefen.uploader.view.UploaderContext;

/** The last step of init(): reads the page's cookies, lets the script bridge fire its events and tells the page that the applet is ready. */
final class StartupTask {
    private Uploader uploader;

    StartupTask(Uploader uploader) {
        this.uploader = uploader;
    }

    final void run(UploaderContext context) {
        this.uploader.readCookies();
        this.uploader.jsBridge.setEnabled(true);
        this.uploader.jsBridge.fireWindowEvent();
    }
}
