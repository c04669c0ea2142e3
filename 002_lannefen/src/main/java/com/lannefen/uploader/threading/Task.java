package com.lannefen.uploader.threading;

public abstract class Task implements Runnable {
  // -1 while pending; set to 1 on success and 2 on failure
  protected int status = -1;

  public abstract void run();

  public final int getStatus() {
    return this.status;
  }

  public final void reset(int value) {
    this.status = -1;
  }
}
