package com.lannefen.uploader.util;

import com.lannefen.uploader.view.UploaderContext;

/** Releases what the context holds when the applet is destroyed: the threads of its executor. */
public final class ContextDisposer {
    private ContextDisposer() {
    }

    public static void dispose(UploaderContext context) {
        context.executor.shutdownNow();
    }
}
