/*
 * Holds pending tasks for one daemon TaskQueueThread, which is started at construction and
 * restarted by enqueue or enqueueFirst if it has died. Additions, removals and the thread's take
 * from the front all lock this queue, so enqueueFirst makes a task the next one to run. While
 * suspended, the thread takes nothing. dispose clears the list and sets stopped, which ends the
 * thread's loop.
 */
package com.lannefen.uploader.threading;

import java.util.ArrayList;

import javax.swing.event.EventListenerList;

final class TaskQueue {
  ArrayList tasks;
  boolean suspended;
  EventListenerList listeners;
  private Thread thread;
  private String name;
  private int priority;
  /**
   * The thread reads this without taking the lock, so volatile makes a dispose() from another
   * thread visible to it.
   */
  volatile boolean stopped;

  protected TaskQueue(int priority, String name) {
    this.listeners = new EventListenerList();
    this.tasks = new ArrayList(300);
    this.suspended = false;
    this.name = name;
    this.priority = priority;
    this.stopped = false;
    this.ensureThread();
  }

  protected final void dispose() {
    Object[] listenerArray = this.listeners.getListenerList();

    for(int index = 0; index < listenerArray.length; ++index) {
      listenerArray[index] = null;
    }

    this.clear();
    this.stopped = true;
  }

  private void ensureThread() {
    if (this.thread == null || !this.thread.isAlive()) {
      this.thread = new TaskQueueThread(this, this.name);
      this.thread.setPriority(this.priority);
      this.thread.setDaemon(true);
      this.thread.start();
    }

  }

  protected final synchronized void enqueue(Task task) {
    this.ensureThread();
    // Only pending tasks (status -1) are added, and a task already in the list is not added a
    // second time.
    if (task.getStatus() == -1 && !this.tasks.contains(task)) {
      this.tasks.add(task);
    }

  }

  protected final synchronized void enqueueFirst(Task task) {
    this.ensureThread();
    // Tasks that are not pending are ignored. For example, with the list [A,B,C], enqueueFirst(C)
    // gives [C,A,B], and enqueueFirst(D) gives [D,A,B,C].
    if (task.getStatus() == -1) {
      TaskQueue target = this;
      this.ensureThread();
      // An already queued task is moved to the front instead of being added twice
      boolean found = false;
      int index = target.tasks.indexOf(task);
      if (index == -1) {
        found = false;
      } else {
        if (index != 0) {
          target.tasks.remove(index);
          target.tasks.add(0, task);
        }

        found = true;
      }

      if (!found) {
        this.tasks.add(0, task);
      }
    }

  }

  protected final synchronized void removeTask(Task task) {
    // When the task is not in the list and its status is still 0 or -1, the queue thread is
    // interrupted. The thread clears that flag before it runs each following task.
    if (!this.tasks.remove(task) && (task.getStatus() == 0 || task.getStatus() == -1) && this.thread != null) {
      this.thread.interrupt();
    }

  }

  protected final synchronized void clear() {
    this.tasks.clear();
  }

  protected final synchronized boolean isEmpty() {
    return this.tasks.isEmpty();
  }

  protected final synchronized void setSuspended(boolean suspended) {
    this.suspended = suspended;
  }

  protected final synchronized void addListener(QueueEmptyListener listener) {
    this.listeners.add(QueueEmptyListener.class, listener);
  }
}
