/*
 * Privileged action that submits a WatermarkTask for one watermark and its index on the uploader's
 * context.
 */
package com.lannefen.uploader;

import com.lannefen.uploader.view.Watermark;

import java.security.PrivilegedAction;

final class WatermarkAction implements PrivilegedAction {
    final Watermark item;
    final int index;
    final Uploader uploader;

    WatermarkAction(com.lannefen.uploader.Uploader uploader, Watermark item, int index) {
        this.uploader = uploader;
        this.item = item;
        this.index = index;
    }

    public final Object run() {
        new WatermarkTask(this).submit(this.uploader.context);
        return null;
    }
}
