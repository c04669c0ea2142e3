/*
 * Links PackageSender to UploadManager. Ready packages are attached to the manager's package
 * listener, which is started with the package count on first use, and built packages are sent one
 * at a time.
 */
package com.lannefen.uploader.upload;

public class UploadEventRouter
{
  final UploadManager owner;

  public void onPackageReady(UploadPackage uploadPackage)
  {
    if (!owner.packageListener.isStarted()) {
      owner.packageListener.start(uploadPackage.count);
    }
    uploadPackage.listener = owner.packageListener;
    if (uploadPackage.listener != null)
      uploadPackage.listener.packageStarted(uploadPackage);
  }

  public void onPackageComplete(UploadPackage uploadPackage)
  {
    // Blocks the sender thread until the previous package has finished uploading, so only one
    // package is sent at a time.
    owner.packageUploader.waitForCompletion();
    owner.packageUploader.start(uploadPackage);
  }

  UploadEventRouter(UploadManager uploader)
  {
    owner = uploader;
  }
}
