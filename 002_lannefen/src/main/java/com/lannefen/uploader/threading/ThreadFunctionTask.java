/*
 * Starts a ThreadFunctionWorker and returns at once, so the queue thread moves on while status
 * stays -1. A failure to start sets status 2.
 */
package com.lannefen.uploader.threading;

class ThreadFunctionTask extends Task {
  ThreadFunction owner;

  ThreadFunctionTask() {
  }

  ThreadFunctionTask(ThreadFunction owner) {
    this();
    this.owner = owner;
  }

  @Override
  public void run() {
    try {
      (new ThreadFunctionWorker(this)).start();
    } catch (Throwable e) {
      this.owner.result = null;
      this.status = 2;
    }

  }
}
