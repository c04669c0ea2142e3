/*
 * Queues a watermark template's normal URL in the panel's icon cache under a key built from the
 * index, e.g. IUWatermark_2 for index 2, then starts loading the cache.
 */
package com.lannefen.uploader;

import com.lannefen.uploader.executor.BackgroundTask;
import com.lannefen.uploader.util.ButtonState;

final class WatermarkTask extends BackgroundTask {
    private WatermarkAction owner;

    WatermarkTask(com.lannefen.uploader.WatermarkAction owner) {
        this.owner = owner;
    }

    @Override
    public final Object execute() {
        this.owner.uploader.panel.context.iconCache.enqueue(this.owner.item.getTemplate().getNormalUrl(),
                this.owner.item, "IUWatermark_" + this.owner.index, ButtonState.Normal);

        this.owner.uploader.panel.context.iconCache.load();
        return null;
    }
}
