/*
 * Creates daemon threads at normal priority (5), in the security manager's thread group or,
 * without one, the creating thread's group, and runs each runnable inside a privileged action.
 * Names read pool-N-thread-M, where N counts factories across the process and M counts threads
 * within this factory.
 */
package com.lannefen.uploader.threading;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class DaemonThreadFactory implements ThreadFactory {
  private static AtomicInteger poolNumber = new AtomicInteger(1);
  private ThreadGroup group;
  private AtomicInteger threadNumber;
  private String namePrefix;

  public DaemonThreadFactory() {
    this.threadNumber = new AtomicInteger(1);
    SecurityManager securityManager = System.getSecurityManager();
    this.group = securityManager != null ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
    this.namePrefix = "pool-" + poolNumber.getAndIncrement() + "-thread-";
  }

  public final Thread newThread(Runnable runnable) {
    Thread thread = new Thread(this.group, new PrivilegedRunnable(this, runnable), this.namePrefix + this.threadNumber.getAndIncrement(), 0L);
    thread.setDaemon(true);
    if (thread.getPriority() != 5) {
      thread.setPriority(5);
    }

    return thread;
  }
}
