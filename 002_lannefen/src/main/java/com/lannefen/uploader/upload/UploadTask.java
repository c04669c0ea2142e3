/*
 * A Runnable that uploads one package through RequestManager.upload, so the upload can run on its
 * own thread.
 */
package com.lannefen.uploader.upload;

final class UploadTask
  implements Runnable
{
  private UploadPackage pkg;
  private RequestManager uploader;

  UploadTask(RequestManager packageUploader, UploadPackage uploadPackage)
  {
    uploader = packageUploader;
    pkg = uploadPackage;
  }

  public final void run() {
    RequestManager.upload(uploader, pkg);
  }
}
