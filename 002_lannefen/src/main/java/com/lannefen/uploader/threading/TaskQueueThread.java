/*
 * Worker loop for one queue. It takes tasks one at a time from the front under the queue's lock,
 * runs those still pending, and then sleeps 20 ms. After a pass that ran tasks and left the queue
 * empty, it calls each QueueEmptyListener, newest first. It exits once the queue's stopped flag is
 * set.
 */
package com.lannefen.uploader.threading;

final class TaskQueueThread extends Thread {
  private TaskQueue queue;

  TaskQueueThread(TaskQueue queue, String name) {
    super(name);
    this.queue = queue;
  }

  @Override
  public final void run() {
    boolean ranTasks = false;
    Task task = null;

    while(!this.queue.stopped) {
      try {
        while(true) {
          synchronized(this.queue) {
            if (this.queue.tasks.isEmpty() || this.queue.suspended) {
              break;
            }
            task = (Task)this.queue.tasks.remove(0);
          }
          // Clears any interrupt left over, for example one from removeTask, before the next task
          // runs.
          Thread.interrupted();
          if (task.getStatus() == -1) {
            task.run();
          }

          ranTasks = true;
        }

        // Notify listeners once the queue has been drained
        if (ranTasks && this.queue.tasks.isEmpty()) {
          TaskQueue source = this.queue;
          Object[] listenerArray = source.listeners.getListenerList();

          // Entries alternate between listener class and listener, so the loop steps by 2 from the
          // end and takes index + 1 as the listener.
          for(int index = listenerArray.length - 2; index >= 0; index -= 2) {
            if (listenerArray[index] == QueueEmptyListener.class) {
              ((QueueEmptyListener)listenerArray[index + 1]).onQueueEmpty();
            }
          }

          ranTasks = false;
        }

        sleep(20L);
      } catch (Exception ignored) {
      }
    }

  }
}
