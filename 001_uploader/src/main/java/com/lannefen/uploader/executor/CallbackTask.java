package com.lannefen.uploader.executor;

import com.lannefen.uploader.threading.SyncFunction;
import com.lannefen.uploader.view.UploaderContext;

/** Base class of the calls into the page's script; as 002's SyncFunction their requests run on the script events queue. */
public abstract class CallbackTask extends SyncFunction {

    public abstract Object run();

    public final Object compute() {
        return run();
    }

    public final Object execute() {
        return run();
    }

    public final Object executeAndWait(UploaderContext context) {
        return runAndWait(context);
    }

    public final void executeAsync(UploaderContext context) {
        runAsync(context);
    }
}
