/*
 * Callbacks that Downloader calls once per request: onDownloaded with the temp file path and the
 * requested button state, or onDownloadFailed with error code 1 for connection failures and
 * timeouts, 2 for anything else, and the HTTP response code or -1.
 */
package com.lannefen.uploader.gui.buttons;

import com.lannefen.uploader.MessageLogger;
import com.lannefen.uploader.util.ButtonState;

public interface DownloadListener {
    void onDownloaded(MessageLogger logger, String filePath, ButtonState state);

    void onDownloadFailed(MessageLogger logger, String url, String filePath, int errorCode, int responseCode);
}
