/*
 * Callback that a queue's thread fires after its run of tasks has left the queue empty.
 */
package com.lannefen.uploader.threading;

import java.util.EventListener;

interface QueueEmptyListener extends EventListener {
  void onQueueEmpty();
}
