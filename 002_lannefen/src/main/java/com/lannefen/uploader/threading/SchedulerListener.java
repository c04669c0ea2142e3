/*
 * Queue-empty listener that makes the scheduler recompute which of its priority and low priority
 * queues are suspended.
 */
package com.lannefen.uploader.threading;

final class SchedulerListener implements QueueEmptyListener {
  private TaskScheduler scheduler;

  SchedulerListener(TaskScheduler scheduler) {
    this.scheduler = scheduler;
  }

  public final void onQueueEmpty() {
    this.scheduler.applyMode();
  }
}
