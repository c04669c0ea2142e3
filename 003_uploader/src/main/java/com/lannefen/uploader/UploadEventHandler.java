/*
 * Receives upload and progress callbacks and turns them into script events, status bar messages,
 * log lines and panel updates. Most callbacks only forward their arguments to the script bridge's
 * events. The success and failure callbacks also choose a message, refresh the panel state and log
 * the response. beforeUpload lets the page veto an upload by throwing.
 */
package com.lannefen.uploader;

import com.lannefen.uploader.events.ProgressListener;
import com.lannefen.uploader.events.UploadListener;
import com.lannefen.uploader.upload.UploadException;
import com.lannefen.uploader.upload.UploadItem;

final class UploadEventHandler implements UploadListener, ProgressListener {
    private final UploaderPanel panel;
    private final com.lannefen.uploader.config.AppContext context;

    UploadEventHandler(com.lannefen.uploader.config.AppContext context, UploaderPanel panel) {
        this.context = context;
        this.panel = panel;
    }

    public final void beforeUpload() throws UploadException {
        // When the page's before-upload handler returns false, the method throws UploadException
        // with code 12, one of the codes for which uploadFailed shows no message.
        if (!this.context.host.getBridge().getEvents().fireBeforeUpload()) {
            throw new UploadException(12, 0, "", "");
        }
    }

    public final void uploadSucceeded(int httpStatusCode, String responsePage) {
        this.context.log.info("upload completed successfully. Response page:\n" + responsePage + "\n");
        // The success message is shown only when it is configured as non-empty.
        if (this.context.uploadSuccessMessage.getValue().length() > 0) {
            this.panel.context.host.getStatusBar().showSuccess(this.panel.context.uploadSuccessMessage.getValue());
            this.panel.repaint();
        }

        // The order is: refresh state, optional reset, optional continue, then the after-upload
        // event, so page script runs after all of these steps.
        this.panel.refreshState();
        if (this.context.resetOnSuccess.isEnabled()) {
            this.panel.resetUploadPane();
        }

        // The item count is read after the optional reset, so continuing depends on what the reset
        // left in the upload pane.
        if (this.context.continueOnSuccess.isEnabled() && this.panel.uploadPane.getModel().getItemCount() > 0) {
            this.panel.continueUpload();
        }

        this.context.host.getBridge().getEvents().fireAfterUpload(responsePage);
    }

    public final void uploadStarted() {
        this.context.host.getBridge().getEvents().fireUploadStarted();
    }

    public final void statusChanged(int chunkSize, String displaySize) {
        this.context.host.getBridge().getEvents().fireStatusChanged(chunkSize, displaySize);
    }

    public final boolean beforeFileUpload(UploadItem uploadItem, String message) {
        return this.context.host.getBridge().getEvents().fireBeforeFileUpload(uploadItem.source, message);
    }

    public final void fileUploadStarted(UploadItem item) {
        this.context.host.getBridge().getEvents().fireFileUploadStarted(item.source);
    }

    public final void progressChanged(float percentComplete, int fileIndex, int filesCount, long fileSize, long bytesSent) {
        this.context.host.getBridge().getEvents().fireProgress(percentComplete, fileIndex, filesCount, fileSize, bytesSent);
    }

    public final void uploadFailed(int code, int chunkSize, String details, String fileName) {
        // The failure event fires before any message is chosen, so page script receives the raw
        // code and details.
        this.context.host.getBridge().getEvents().fireUploadFailed(code, chunkSize, details, fileName);
        String message;
        switch (code) {
            case 2:
                String messageTemplate = this.panel.context.fileUploadErrorMessage.getValue();
                // Names longer than 50 characters are cut to their first 49 plus "...", so a
                // 60-character name becomes 52 characters.
                if (fileName.length() > 50) {
                    fileName = fileName.substring(0, 49) + "...";
                }

                message = messageTemplate.replace("[name]", fileName);
                break;
            case 3:
                message = "Page to upload is inaccessible.";
                break;
            case 4:
                message = this.panel.context.connectionErrorMessage.getValue();
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 10:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            // Codes without a message of their own, including unknown ones, fall back to the
            // generic upload failed message.
            default:
                message = this.panel.context.uploadFailedMessage.getValue();
                break;
            case 9:
                message = this.context.requestErrorMessage.getValue();
                break;
            case 11:
                message = Environment.serverErrorMessage.replace("[name]", details);
                break;
            // These codes give an empty message, so the status bar is left unchanged below.
            case 12:
            case 18:
            case 99:
                message = "";
        }

        if (!message.equals("")) {
            this.panel.context.host.getStatusBar().showError(message);
            this.panel.repaint();
        }

        this.panel.refreshState();
        // Code 13 is not logged; every other code writes the code and details to the log.
        if (code == 13) {
            ;
        } else {
            this.context.log.info(String.format("upload failed! Error code = %d, responsePage:\n%s\n", code, details));
        }
    }

    public final void uploadStopped(int httpStatusCode) {
        this.context.host.getBridge().getEvents().fireUploadStopped();
    }

    public final void uploadClosed() {
    }
}
