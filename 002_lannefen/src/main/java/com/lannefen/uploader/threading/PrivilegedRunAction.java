/*
 * PrivilegedAction that runs the runnable held by a PrivilegedRunnable and always returns null.
 */
package com.lannefen.uploader.threading;

import java.security.PrivilegedAction;

final class PrivilegedRunAction implements PrivilegedAction {
  private PrivilegedRunnable wrapper;

  PrivilegedRunAction(PrivilegedRunnable wrapper) {
    this.wrapper = wrapper;
  }

  public final Object run() {
    this.wrapper.runnable.run();
    return null;
  }
}
