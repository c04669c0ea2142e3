package com.lannefen.uploader.executor;

import com.lannefen.uploader.threading.Task;
import com.lannefen.uploader.view.UploaderContext;

/** Base class for tasks that create a request for the uploader's task queue. */
abstract class AsyncTask {

    /**
     * Executes current task and returns when operation completed or results received.
     */
    public final Object executeAndWait(UploaderContext context) {
        try {
            Task request = createRequest();
            context.taskQueue.submit(request);
            // poll until the request's status is no longer -1
            while (request.getStatus() == -1)
                Thread.sleep(20);
        }
        catch (InterruptedException error) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(error);
        }
        catch (Throwable error) {
            if (error instanceof RuntimeException) throw (RuntimeException) error;
            if (error instanceof Error) throw (Error) error;
            throw new RuntimeException(error);
        }
        return result;
    }
    /**
     * Executes current task asynchronously.
     */
    public final void submit(UploaderContext context) {
        context.taskQueue.submit(createRequest());
    }

    public final Object call() {
        return execute();
    }

    abstract public Object execute();

    protected abstract Task createRequest();
    protected Object result;
}
