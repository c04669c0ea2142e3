package com.lannefen.uploader.executor;

import com.lannefen.uploader.threading.Task;

/** Base class of the applet methods whose work runs in a thread of its own, started from the asynchronous methods queue. */
public abstract class BackgroundTask extends AsyncTask {

    protected final Task createRequest() {
        return new Request(this);
    }

    public static final class Request extends Task {
        private final BackgroundTask owner;

        Request(BackgroundTask owner) {
            this.owner = owner;
        }

        public final void run() {
            new Thread() {
                public void run() {
                    try {
                        owner.result = owner.execute();
                        status = 1;
                    } catch (Throwable e) {
                        owner.result = null;
                        status = 2;
                    }
                }
            }.start();
        }
    }
}
