/*
 * Applies a queued file name to the thumbnail: if it differs from the current one, the name is
 * stored and the image reloaded; an equal name changes nothing.
 */
package com.lannefen.uploader;

import com.lannefen.uploader.threading.DirectFunction;

final class FileNameUpdateAction extends DirectFunction
{
   private FileNameAction action;

   FileNameUpdateAction(FileNameAction action)
   {
      super();
      this.action = action;
   }

   @Override
   public final Object compute()
   {
      if (!action.fileName.equals(action.thumbnail.parameters.fileName.getValue()))
      {
         action.thumbnail.parameters.fileName.fromString(action.fileName);
         action.thumbnail.refreshImage();
      }
      return null;
   }
}
