/*
 * Modes that applyMode reads to decide which of the scheduler's two ranked queues are suspended.
 */
package com.lannefen.uploader.threading;

public enum SchedulerMode {
  All,
  LowPriority,
  None;
}
