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
}
