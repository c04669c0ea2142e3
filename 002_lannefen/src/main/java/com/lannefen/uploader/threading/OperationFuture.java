/*
 * FutureTask around an operation's background runnable with a null result. It keeps the operation
 * so that completion can reach the operation's onDone().
 */
package com.lannefen.uploader.threading;

import java.util.concurrent.FutureTask;

import javax.swing.SwingUtilities;

final class OperationFuture extends FutureTask {
  final AsyncOperation operation;

  OperationFuture(AsyncOperation operation, Runnable runnable, Void unused) {
    super(runnable, null);
    this.operation = operation;
  }

  // Completion is reported on the Swing event thread
  @Override
  protected final void done() {
    SwingUtilities.invokeLater(new OperationDoneNotifier(this));
  }
}
