/*
 * The upload notifications under the names the upload list panel implements them, handed on to
 * the names the upload manager calls (callback.UploadCallback).
 */
package com.lannefen.uploader.events;

import com.lannefen.uploader.upload.UploadPackage;

/**
 * Each default below forwards a manager-side method to an abstract one declared here, so besides
 * onProgress an implementer writes only these seven abstract methods.
 */
public interface UploadCallback extends com.lannefen.uploader.callback.UploadCallback {
    void clear();

    void onComplete(int code, int count, String page, String details);

    void onError(int code, String page);

    boolean addFiles(UploadPackage pkg, String fileName);

    void onStart(UploadPackage pkg);

    void onStop();

    /**
     * Redeclared abstract so the inherited default onWarning, which calls onServerMessage, cannot
     * pair with the default onServerMessage below in endless mutual calls.
     */
    void onWarning(int code, String message);

    /**
     * Empty here, so the inherited onBeforeUpload never throws unless an implementer overrides
     * this.
     */
    default void validateUpload() {
    }

    default void onUploadCompleted(int code, String page) {
        onError(code, page);
    }

    /**
     * Starting an upload clears the implementer first.
     */
    default void onUploadBegin() {
        clear();
    }

    default void onUploadError(int code, int count, String page, String details) {
        onComplete(code, count, page, details);
    }

    default void onFileStarted(UploadPackage pkg) {
        onStart(pkg);
    }

    /**
     * The boolean from addFiles is the answer onFileValidated returns to the progress tracker.
     */
    default boolean onFileUploadConfirm(UploadPackage pkg, String fileName) {
        return addFiles(pkg, fileName);
    }

    default void onUploadCanceled() {
        onStop();
    }

    default void onServerMessage(int code, String message) {
        onWarning(code, message);
    }
}
