/*
 * The package builder's listener (upload.UploadCallback) under the name the upload worker creates.
 */
package com.lannefen.uploader.upload;

final class ProcessingListener extends UploadCallback {
   ProcessingListener(UploadManager manager) {
      super(manager);
   }
}
