/*
 * The package builder under the name the upload worker and manager use: the worker hands it each
 * round's items (process), the manager cancels it.
 */
package com.lannefen.uploader.upload;

import com.lannefen.uploader.ImageFile;
import com.lannefen.uploader.view.UploaderContext;

final class ImageProcessor extends PackageUploader {
   ImageProcessor(UploaderContext context, UploadCallback callback) {
      super(context, callback);
   }

   final void process(ImageFile[] items) throws InterruptedException {
      this.uploadFiles(items);
   }
}
