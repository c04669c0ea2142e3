/*
 * Thread body made by DaemonThreadFactory; it runs the given runnable inside
 * AccessController.doPrivileged through PrivilegedRunAction.
 */
package com.lannefen.uploader.threading;

import java.security.AccessController;

final class PrivilegedRunnable implements Runnable {
  final Runnable runnable;

  PrivilegedRunnable(DaemonThreadFactory factory, Runnable runnable) {
    this.runnable = runnable;
  }

  public final void run() {
    AccessController.doPrivileged(new PrivilegedRunAction(this));
  }
}
