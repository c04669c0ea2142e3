/*
 * Builds one upload package on an executor thread and hands it to the callback for scheduling. On
 * any exception it reports the error and puts the package's files back to Queued, which undoes the
 * Uploading state they got when the batch was split.
 */
package com.lannefen.uploader.upload;

import com.lannefen.uploader.FileState;
import com.lannefen.uploader.ImageFile;
import com.lannefen.uploader.util.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;

final class PackageTask implements Runnable {
   private PackageUploader owner;
   private int index;
   private int count;
   private ArrayList files;

   PackageTask(PackageUploader owner, int index, int count, ArrayList files) {
      this.owner = owner;
      this.index = index;
      this.count = count;
      this.files = files;
   }

   public final void run() {
      try {
         UploadPackage pkg = this.owner.buildPackage(this.index, this.count, this.files);
         CommonUtils.checkInterrupted();
         this.owner.callback.onPackageReady(pkg);
      } catch (Exception e) {
         this.owner.callback.onError(e);
         Iterator iterator = this.files.iterator();

         while(iterator.hasNext()) {
            ImageFile file = (ImageFile)iterator.next();
            file.setFileState(FileState.Queued);
         }
      }

   }
}
