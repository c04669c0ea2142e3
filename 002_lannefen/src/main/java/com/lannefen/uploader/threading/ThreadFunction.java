/*
 * Runs compute() as a ThreadFunctionTask, which the scheduler routes to its JS async queue.
 */
package com.lannefen.uploader.threading;

public abstract class ThreadFunction extends AsyncFunction {
  @Override
  protected final Task createTask() {
    return new ThreadFunctionTask(this);
  }
}
