/*
 * Passes a finished package to UploadManager.packageFinished, together with the manager this
 * notifier was created for.
 */
package com.lannefen.uploader.upload;

class PackageCompletionNotifier
{
  final UploadManager owner;
  public void notifyFinished(UploadPackage uploadPackage)
  {
    UploadManager.packageFinished(owner, uploadPackage);
  }

  PackageCompletionNotifier(UploadManager uploader)
  {
    owner = uploader;
  }
}
