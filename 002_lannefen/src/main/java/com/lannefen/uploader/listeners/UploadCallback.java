/*
 * Defines the notifications an upload run sends to its observer, covering completion, failure,
 * progress, pausing, cancelling and per-file events. Only finish may throw, an UploadException.
 * onFileValidated is the only method with a result: a boolean for the named file in a package.
 */
package com.lannefen.uploader.listeners;

import com.lannefen.uploader.upload.UploadException;
import com.lannefen.uploader.upload.UploadPackage;

public interface UploadCallback {
    public abstract void finish() throws UploadException;
    public abstract void onError(int i, String s);
    public abstract void onProgress(float f, int index, int count, long l1, long l2);
    public abstract void onCancel();
    public abstract void onFileStatus(int totalUploaded, int totalToUpload, String fileName, String filePath);
    public abstract void onFileAdded(UploadPackage pkg);
    public abstract boolean onFileValidated(UploadPackage uploadpk, String fileName);
    public abstract void onPause();
    public abstract void onWarning(int code, String warning);
}
