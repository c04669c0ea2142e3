/*
 * Runs compute() as a SyncFunctionTask, which the scheduler's default case puts on its JS events
 * queue.
 */
package com.lannefen.uploader.threading;

public abstract class SyncFunction extends AsyncFunction {
  @Override
  protected final Task createTask() {
    return new SyncFunctionTask(this);
  }
}
