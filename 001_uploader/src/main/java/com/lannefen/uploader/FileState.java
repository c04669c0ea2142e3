package com.lannefen.uploader;

/**
 * Describes the file state.
 */
public enum FileState {
    Default, Queued, Uploading
}
