/*
 * Tells the Apache HTTP client whether to re-send a failed request. A retry happens only while the
 * attempt count is below the configured retry count and the context holds the current
 * UploadPackage under the attribute key used here. Before returning true, the package is told of
 * the retry and the thread sleeps for the configured delay. If that sleep is interrupted, no retry
 * happens.
 */
package com.lannefen.uploader.upload;

import com.lannefen.uploader.filebrowser.AppLog;

import java.io.IOException;

final class PackageRetryHandler
  implements org.apache.http.client.HttpRequestRetryHandler
{
  private RequestManager uploader;

  public final boolean retryRequest(IOException exception, int executionCount, org.apache.http.protocol.HttpContext context)
  {
    boolean retry = false;
    // executionCount counts attempts already made and starts at 1, so a retryCount of 3 retries
    // after the first and second failures, giving at most three attempts.
    if (executionCount < uploader.config.retryCount.getValue()) {
      UploadPackage uploadPackage = (UploadPackage)context.getAttribute("lannefen_current_package_instance");

      if (uploadPackage != null) {
        uploadPackage.onRetry();

        // waits the configured delay in steps of 100 ms
        for (int second = 0; second * 1000 < uploader.config.retryDelay.getValue(); second++)
        {
          // The delay is rounded up to the next 100 ms: with retryDelay 250 the outer loop runs
          // once, and the inner loop sleeps at 0, 100 and 200, which is 300 ms in all.
          for (int waited = 0; waited < 1000 && second * 1000 + waited < uploader.config.retryDelay.getValue(); waited += 100)
            try {
              Thread.sleep(100L);
            } catch (Exception interrupted) {
              AppLog.log(interrupted);
              // The interrupt flag is restored so callers still see the cancellation, and
              // returning false stops any further retries.
              Thread.currentThread().interrupt();
              return false;
            }
        }
        retry = true;
      }
    }

    return retry;
  }

  PackageRetryHandler(RequestManager packageUploader) {
    uploader = packageUploader;
  }
}
