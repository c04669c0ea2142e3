package com.lannefen.uploader.gui.buttons;

import com.lannefen.uploader.gui.customization.DownloadRequest;
import com.lannefen.uploader.util.ButtonState;

/** 001's name of a request for an image to download (002's DownloadRequest): address, listener, cache key, state. */
public final class ButtonImage extends DownloadRequest {
    public ButtonImage(String url, DownloadListener listener, String cacheKey, ButtonState state) {
        super(url, listener, cacheKey, state);
    }
}
