/*
 * Runnable posted to the Swing event thread; it calls the operation's onDone().
 */
package com.lannefen.uploader.threading;

final class OperationDoneNotifier implements Runnable {
  private OperationFuture future;

  OperationDoneNotifier(OperationFuture future) {
    this.future = future;
  }

  public final void run() {
    this.future.operation.onDone();
  }
}
