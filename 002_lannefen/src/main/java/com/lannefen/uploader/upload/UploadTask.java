package com.lannefen.uploader.upload;

final class UploadTask
  implements Runnable
{
  private UploadPackage pkg;
  private PackageUploader uploader;

  UploadTask(PackageUploader packageUploader, UploadPackage uploadPackage)
  {
    uploader = packageUploader;
    pkg = uploadPackage;
  }

  public final void run() {
    PackageUploader.upload(uploader, pkg);
  }
}
