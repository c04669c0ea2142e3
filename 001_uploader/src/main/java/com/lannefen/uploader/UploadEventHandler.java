/*
 * Relays upload lifecycle callbacks to the page script's events and drives the uploader panel:
 * status messages, ending the upload, deleting uploaded items, uploading the remaining items,
 * logging and redirecting after success. Most callbacks only pass their arguments to the matching
 * fire method; onUploadCompleted and onUploadError also act on the panel.
 */
package com.lannefen.uploader;

import com.lannefen.uploader.callback.FileUploadListener;
import com.lannefen.uploader.callback.UploadCallback;
import com.lannefen.uploader.upload.UploadException;
import com.lannefen.uploader.upload.UploadPackage;
import com.lannefen.uploader.view.UploaderContext;

final class UploadEventHandler implements UploadCallback, FileUploadListener {
  private final UploaderPanel panel;
  private final UploaderContext context;

  UploadEventHandler(UploaderContext context, UploaderPanel panel) {
    this.context = context;
    this.panel = panel;
  }

  /**
   * The script can veto the upload: a false result from fireBeforeUpload raises UploadException
   * with code 12, one of the codes for which onUploadError shows no status text.
   */
  public final void validateUpload() throws UploadException {
    if (!this.context.host.getScript().getEvents().fireBeforeUpload()) {
      throw new UploadException(12, 0, "", "");
    }
  }

  /**
   * The steps run in order: success message, endUpload, optional deletion, optional next upload of
   * the remaining items, the script's after-upload event, then the redirect.
   */
  public final void onUploadCompleted(int uploadIndex, String responsePageUrl) {
    this.context.logger
      .info("upload completed successfully. Response page:\n" + responsePageUrl + "\n");
    if (this.context.uploadSuccessMessage.getValue().length() > 0) {
      this.panel.context.host.getStatusBar()
        .showMessage(this.panel.context.uploadSuccessMessage.getValue());
      this.panel.repaint();
    }

    this.panel.endUpload();
    if (this.context.deleteUploadedFiles.getValue()) {
      this.panel.deleteUploadedItems();
    }

    // A follow-up upload starts only when the option is on and the upload pane still holds items.
    if (this.context.uploadRemainingFiles.getValue() && this.panel.uploadPane.getModel().getItemCount() > 0) {
      this.panel.beginUpload();
    }

    this.context.host.getScript().getEvents().fireAfterUpload(responsePageUrl);
    // RedirectUrl: the browser goes there (relative to the page) once the upload has succeeded
    if (this.context.redirectUrl.getValue().length() > 0) {
      try {
        // A malformed combination of base URL and redirect value is logged, and no redirect
        // happens.
        this.context.viewContext.getApplet().getAppletContext().showDocument(new java.net.URL(this.context.getBaseUrl(), this.context.redirectUrl.getValue()));
      } catch (java.net.MalformedURLException e) {
        this.context.logger.error("RedirectUrl is not a valid URL. ", e);
      }
    }
  }

  public final void onUploadCanceled() {
    this.context.host.getScript().getEvents().fireUploadCancel();
  }

  public final void onServerMessage(int messageLevel, String serverMessage) {
    this.context.host.getScript().getEvents().fireServerMessage(messageLevel, serverMessage);
  }

  public final boolean onFileUploadConfirm(UploadPackage uploadItem, String userDescription) {
    return this.context.host.getScript().getEvents().fireFileUploadConfirm(uploadItem.file, userDescription);
  }

  public final void onFileStarted(UploadPackage uploadItem) {
    this.context.host.getScript().getEvents().fireFileStarted(uploadItem.file);
  }

  public final void onProgress(float percent, int uploadIndex, int itemIndex, long itemSent, long itemSize) {
    this.context.host.getScript().getEvents().fireProgress(percent, uploadIndex, itemIndex, itemSent, itemSize);
  }

  /**
   * The script hears every error first; the code then chooses the status-bar text, and an empty
   * text shows nothing.
   */
  public final void onUploadError(int code, int unused, String pageUrl, String errorText) {
    this.context.host.getScript().getEvents().fireUploadError(code, unused, pageUrl, errorText);

    String userMessage;
    switch (code) {
      case 2:
        userMessage = this.panel.context.errorCode2Message.getValue();
        // Long error text is shortened, so 60 characters become the first 49 plus "...".
        if (errorText.length() > 50) {
          errorText = errorText.substring(0, 49) + "...";
        }

        // quoteReplacement keeps any $ or backslash in the error text literal when it replaces
        // [name].
        userMessage = userMessage.replaceAll("\\[name\\]", java.util.regex.Matcher.quoteReplacement(errorText));
        break;
      case 3:
        userMessage = "Page to upload is inaccessible.";
        break;
      case 4:
        userMessage = this.panel.context.errorCode4Message.getValue();
        break;
      case 9:
        userMessage = this.context.errorCode9Message.getValue();
        break;
      case 11:
        // For code 11, the page URL replaces [name] in ProductInfo.redirectMessage.
        userMessage = ProductInfo.redirectMessage.replaceAll("\\[name\\]", java.util.regex.Matcher.quoteReplacement(pageUrl));
        break;
      case 12:
      case 18:
      case 99:
        // These codes show no message, including the 12 raised by validateUpload.
        userMessage = "";
        break;
      default:
        userMessage = this.panel.context.genericErrorMessage.getValue();
    }

    if (!userMessage.equals("")) {
      this.panel.context.host.getStatusBar().showError(userMessage);
      this.panel.repaint();
    }

    // endUpload runs for every error code; only code 13 skips the failure log line.
    this.panel.endUpload();
    if (code != 13) {
      this.context.logger
        .info(String.format("upload failed! Error code = %d, responsePage:\n%s\n", code, pageUrl));
    }
  }

  public final void onUploadFinished(int code) {
    this.context.host.getScript().getEvents().fireUploadFinished();
  }

  public final void onUploadBegin() {
  }
}
