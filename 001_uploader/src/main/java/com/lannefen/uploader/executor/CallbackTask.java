package com.lannefen.uploader.executor;

import com.lannefen.uploader.threading.Task;
import com.lannefen.uploader.view.UploaderContext;

/** Base class of the calls into the page's script; their requests run on the script events queue. */
public abstract class CallbackTask extends AsyncTask {

    public abstract Object run();

    public final Object execute() {
        return run();
    }

    public final void executeAsync(UploaderContext context) {
        submit(context);
    }

    protected final Task createRequest() {
        return new Request(this);
    }

    static final class Request extends Task {
        private final CallbackTask owner;

        Request(CallbackTask owner) {
            this.owner = owner;
        }

        public final void run() {
            try {
                owner.result = owner.execute();
                status = 1;
            } catch (Throwable e) {
                owner.result = null;
                status = 2;
            }
        }
    }
}
