/*
 * Privileged action carrying a new file name for a thumbnail; running it only queues the name
 * update asynchronously on the thumbnail's context and returns null.
 */
package com.lannefen.uploader;

import java.security.PrivilegedAction;

final class FileNameAction implements PrivilegedAction
{
   final String fileName;
   final Thumbnail thumbnail;

   FileNameAction(Thumbnail thumbnail, String fileName)
   {
      this.thumbnail = thumbnail;
      this.fileName = fileName;
   }

   public final Object run()
   {
      new FileNameUpdateAction(this).runAsync(thumbnail.context);
      return null;
   }
}
