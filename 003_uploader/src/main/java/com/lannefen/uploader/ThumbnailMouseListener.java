/*
 * Mouse listener on the thumbnail panel that starts a ClickScriptThread on each click when a click
 * listener name is set, so the script call runs off the AWT event thread.
 */
package com.lannefen.uploader;

import com.lannefen.uploader.util.Log;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ThumbnailMouseListener extends MouseAdapter {
    private Thumbnail thumbnail;

    ThumbnailMouseListener(Thumbnail thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        if (!Log.isEmpty(this.thumbnail.settings.clickListener.getValue())) {
            (new ClickScriptThread(this.thumbnail)).start();
        }

    }
}
