/*
 * Wraps onBackground() in a FutureTask that the given ExecutorService runs. Once the future
 * finishes or is cancelled, onDone() is posted to the Swing event thread. cancel passes true, so a
 * running onBackground may be interrupted.
 */
package com.lannefen.uploader.threading;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;

public abstract class AsyncOperation {
  private final FutureTask future;

  public AsyncOperation() {
    this.future = new OperationFuture(this, new OperationRunnable(this), null);
  }

  public final boolean isDone() {
    return this.future.isDone();
  }

  public final boolean isCancelled() {
    return this.future.isCancelled();
  }

  public final void cancel() {
    this.future.cancel(true);
  }

  public final void execute(ExecutorService service) {
    service.execute(this.future);
  }

  protected abstract void onBackground();

  protected abstract void onDone();
}
