/*
 * Calls the owner's compute() on the queue thread running this task. Success stores the result
 * with status 1, and any Throwable stores null with status 2.
 */
package com.lannefen.uploader.threading;

class DirectFunctionTask extends Task {
  DirectFunction owner;

  DirectFunctionTask() {
  }

  DirectFunctionTask(DirectFunction owner) {
    this();
    this.owner = owner;
  }

  @Override
  public void run() {
    try {
      this.owner.result = this.owner.compute();
      this.status = 1;
    } catch (Throwable e) {
      this.owner.result = null;
      this.status = 2;
    }

  }
}
