package com.lannefen.uploader.threading;

final class ThreadFunctionWorker extends Thread {
  private ThreadFunctionTask owner;

  ThreadFunctionWorker(ThreadFunctionTask owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    this.owner.owner.result = this.owner.owner.compute();
    this.owner.status = 1;
  }
}
