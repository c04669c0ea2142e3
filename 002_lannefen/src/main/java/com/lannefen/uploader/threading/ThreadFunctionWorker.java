/*
 * Runs the function's compute() on its own thread and records the outcome in the owning task.
 * Success stores the result with status 1, and any Throwable stores null with status 2.
 */
package com.lannefen.uploader.threading;

final class ThreadFunctionWorker extends Thread {
  private ThreadFunctionTask owner;

  ThreadFunctionWorker(ThreadFunctionTask owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    try {
      this.owner.owner.result = this.owner.owner.compute();
      this.owner.status = 1;
    } catch (Throwable e) {
      this.owner.owner.result = null;
      this.owner.status = 2;
    }
  }
}
