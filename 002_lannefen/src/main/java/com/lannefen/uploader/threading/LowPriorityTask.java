/*
 * Marker type: the scheduler sends these tasks to its low priority queue.
 */
package com.lannefen.uploader.threading;

public abstract class LowPriorityTask extends Task {
}
