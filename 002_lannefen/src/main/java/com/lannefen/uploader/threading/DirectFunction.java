/*
 * Runs compute() as a DirectFunctionTask, which the scheduler routes to its JS sync queue.
 */
package com.lannefen.uploader.threading;

public abstract class DirectFunction extends AsyncFunction {
  @Override
  protected final Task createTask() {
    return new DirectFunctionTask(this);
  }
}
