/*
 * Reports one package's upload bytes as phase 1 of its progress, together with the request count
 * and a byte figure scaled to the package's expected size.
 */
package com.lannefen.uploader.upload;

import com.lannefen.uploader.util.ProgressBytesMode;

import java.util.EventListener;

public class ProgressListener
  implements EventListener
{
  final UploadPackage pkg;

  public void onProgress(int index, long bytes)
  {
    long expectedSize = pkg.getExpectedSize();
    long scaledBytes;
    if (pkg.sizeMode == ProgressBytesMode.ByPackageSize)
    {
      scaledBytes = bytes;
    }
    else
    {
      // Example: 500 of 2000 total bytes with an expected size of 1000 reports 250.
      scaledBytes = (long)((float)bytes / pkg.totalSize * expectedSize);
    }

    pkg.progress.update(1, bytes, pkg.totalSize, new ProgressInfo(index, pkg.requests.size(), scaledBytes, expectedSize));
  }

  ProgressListener(UploadPackage uploadPackage) {
    pkg = uploadPackage;
  }
}
