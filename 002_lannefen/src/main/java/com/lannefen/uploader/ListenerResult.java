/*
 * Outcome a listener sets on an UploadTracker, which starts at Ok.
 */
package com.lannefen.uploader;

public enum ListenerResult
{
   Ok,

   Break,

   CancelCompletely
}
