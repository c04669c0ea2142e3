/*
 * Routes each submitted task by its type to one of five queues, each drained by its own thread:
 * three JS queues at thread priority 10 and two more at priority 1. Only the priority and low
 * priority queues are governed by the mode. applyMode runs after each submit, submitFirst, cancel
 * and mode change, and whenever either of those two queues empties, and it decides which of them
 * is suspended. dispose stops all five queues.
 */
package com.lannefen.uploader.threading;

public final class TaskScheduler {
  private TaskQueue priorityQueue;
  private TaskQueue lowPriorityQueue;
  private TaskQueue jsEventsQueue;
  private TaskQueue jsSyncQueue;
  private TaskQueue jsAsyncQueue;
  private SchedulerMode mode;

  public final void dispose() {
    this.priorityQueue.dispose();
    this.lowPriorityQueue.dispose();
    this.jsEventsQueue.dispose();
    this.jsSyncQueue.dispose();
    this.jsAsyncQueue.dispose();
  }

  // the applet's destroy() stops the queues under this name
  public final void shutdown() {
    this.dispose();
  }

  public TaskScheduler() {
    this.mode = SchedulerMode.None;
    this.jsEventsQueue = new TaskQueue(10, "JSEvents_Queue");
    this.jsSyncQueue = new TaskQueue(10, "JSSyncMethods_Queue");
    this.jsAsyncQueue = new TaskQueue(10, "JSAsyncMethods_Queue");
    this.priorityQueue = new TaskQueue(1, "IU_Queue1");
    this.lowPriorityQueue = new TaskQueue(1, "IU_Queue2");
    SchedulerListener listener = new SchedulerListener(this);
    this.priorityQueue.addListener(listener);
    this.lowPriorityQueue.addListener(listener);
  }

  /**
   * The checks run in order, so a task matching several types takes the first match, and a task
   * matching none goes to the JS events queue.
   */
  private TaskQueue queueFor(Task task) {
    TaskQueue queue = this.jsEventsQueue;
    if (task instanceof LowPriorityTask) {
      queue = this.lowPriorityQueue;
    } else if (task instanceof PriorityTask) {
      queue = this.priorityQueue;
    } else if (task instanceof DirectFunctionTask) {
      queue = this.jsSyncQueue;
    } else if (task instanceof ThreadFunctionTask || task instanceof com.lannefen.uploader.executor.BackgroundTask.Request) {
      queue = this.jsAsyncQueue;
    }

    return queue;
  }

  /**
   * Each entry point reapplies the mode. With mode None, a new priority task therefore suspends
   * the low priority queue before that queue takes its next task.
   */
  public final synchronized void submit(Task task) {
    this.queueFor(task).enqueue(task);
    this.applyMode();
  }

  public final synchronized void submitFirst(Task task) {
    this.queueFor(task).enqueueFirst(task);
    this.applyMode();
  }

  public final synchronized void cancelTask(Task task) {
    this.queueFor(task).removeTask(task);
    this.applyMode();
  }

  /**
   * Only the priority and low priority queues are emptied here; the three JS queues keep their
   * tasks.
   */
  public final synchronized void clear() {
    this.priorityQueue.clear();
    this.lowPriorityQueue.clear();
  }

  public final synchronized void setMode(SchedulerMode mode) {
    this.mode = mode;
    this.applyMode();
  }

  // The low priority queue only runs while the priority queue is empty
  final void applyMode() {
    // Trace with mode None and two tasks in the priority queue: the priority queue runs and the
    // low priority queue waits. Once the priority queue drains, its listener reruns this method
    // and the low priority queue resumes. The final branch leaves the priority queue's suspended
    // flag as it was.
    if (this.mode == SchedulerMode.All) {
      this.lowPriorityQueue.setSuspended(true);
      this.priorityQueue.setSuspended(true);
    } else if (this.mode == SchedulerMode.LowPriority) {
      this.lowPriorityQueue.setSuspended(true);
      this.priorityQueue.setSuspended(false);
    } else if (!this.priorityQueue.isEmpty()) {
      this.priorityQueue.setSuspended(false);
      this.lowPriorityQueue.setSuspended(true);
    } else {
      this.lowPriorityQueue.setSuspended(false);
    }

  }
}
