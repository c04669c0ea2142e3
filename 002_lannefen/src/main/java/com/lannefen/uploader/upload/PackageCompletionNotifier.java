package com.lannefen.uploader.upload;

class PackageCompletionNotifier
{
  final Uploader2 owner;
  public void notifyFinished(UploadPackage uploadPackage)
  {
    Uploader2.packageFinished(owner, uploadPackage);
  }

  PackageCompletionNotifier(Uploader2 uploader)
  {
    owner = uploader;
  }
}
