package com.lannefen.uploader.executor;

import com.lannefen.uploader.threading.Task;

/** Base class of the applet methods that the page calls and waits for; their requests run on the synchronous methods queue. */
public abstract class ResultTask extends AsyncTask {

    protected final Task createRequest() {
        return new Request(this);
    }

    public static final class Request extends Task {
        private final ResultTask owner;

        Request(ResultTask owner) {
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
