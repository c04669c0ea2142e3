/*
 * Defines the notifications an upload run sends to its observer, covering completion, failure,
 * progress, pausing, cancelling and per-file events. Only validateUpload may throw, an UploadException.
 * onFileUploadConfirm is the only method with a result: a boolean for the named file in a package.
 */
package com.lannefen.uploader.callback;

import com.lannefen.uploader.upload.UploadException;
import com.lannefen.uploader.upload.UploadPackage;

public interface UploadCallback {
    public abstract void validateUpload() throws UploadException;
    public abstract void onUploadCompleted(int i, String s);
    public abstract void onProgress(float f, int index, int count, long l1, long l2);
    public abstract void onUploadBegin();
    public abstract void onUploadError(int totalUploaded, int totalToUpload, String fileName, String filePath);
    public abstract void onFileStarted(UploadPackage pkg);
    public abstract boolean onFileUploadConfirm(UploadPackage uploadpk, String fileName);
    public abstract void onUploadCanceled();
    public abstract void onServerMessage(int code, String warning);

    // the names the upload manager and worker call
    default void onBeforeUpload() throws UploadException {
        validateUpload();
    }

    default void onError(int code, int count, String page, String details) {
        onUploadError(code, count, page, details);
    }

    default void onComplete(int code, String page) {
        onUploadCompleted(code, page);
    }

    // the names the progress tracker calls
    default void onFileAdded(UploadPackage pkg) {
        onFileStarted(pkg);
    }

    default boolean onFileValidated(UploadPackage pkg, String response) {
        return onFileUploadConfirm(pkg, response);
    }

    default void onWarning(int code, String message) {
        onServerMessage(code, message);
    }

    // the names the 002 progress tracker and relay call: the end of the upload's progress, and a cancel
    default void onPause() {
    }

    default void onCancel() {
        onUploadCanceled();
    }
}
