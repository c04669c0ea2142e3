/*
 * Runs compute() through a Task submitted to the context's scheduler, and that task stores
 * compute's return value in result. runAndWait polls the task's status every 20 ms until it leaves
 * -1 and then returns result, while runAsync only submits.
 */
package com.lannefen.uploader.threading;

import com.lannefen.uploader.view.UploaderContext;

abstract class AsyncFunction {
  protected Object result;

  public abstract Object compute();

  public final Object runAndWait(UploaderContext context) {
    try {
      Task task = this.createTask();
      context.taskScheduler.submit(task);

      // Poll until the task is no longer pending
      while(task.getStatus() == -1) {
        Thread.sleep(20L);
      }
    } catch (InterruptedException e) {
      // The wait ends early here with the interrupt flag restored, and result is returned as it
      // stands.
      Thread.currentThread().interrupt();
    } catch (Throwable ignored) {
    }

    return this.result;
  }

  public final void runAsync(UploaderContext context) {
    Task task = this.createTask();
    context.taskScheduler.submit(task);
  }

  public final Object call() {
    return this.compute();
  }

  protected abstract Task createTask();
}
