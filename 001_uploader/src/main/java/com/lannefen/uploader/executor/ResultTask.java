package com.lannefen.uploader.executor;

import com.lannefen.uploader.threading.DirectFunction;
import com.lannefen.uploader.view.UploaderContext;

/** Base class of the applet methods that the page calls and waits for; as 002's DirectFunction their requests run on the synchronous methods queue. */
public abstract class ResultTask extends DirectFunction {

    public abstract Object execute();

    public final Object compute() {
        return execute();
    }

    public final Object executeAndWait(UploaderContext context) {
        return runAndWait(context);
    }

    public final void submit(UploaderContext context) {
        runAsync(context);
    }
}
