/*
 * Body of an AsyncOperation's future: it calls onBackground() on whichever thread runs the future.
 */
package com.lannefen.uploader.threading;

final class OperationRunnable implements Runnable {
  private AsyncOperation operation;

  OperationRunnable(AsyncOperation operation) {
    this.operation = operation;
  }

  public final void run() {
    this.operation.onBackground();
  }
}
