/*
 * Marker type: the scheduler sends these tasks to its priority queue.
 */
package com.lannefen.uploader.threading;

public abstract class PriorityTask extends Task {
}
