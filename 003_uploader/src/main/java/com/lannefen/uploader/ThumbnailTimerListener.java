/*
 * Poll timer listener that retries Thumbnail.attachToParent on each tick.
 */
package com.lannefen.uploader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ThumbnailTimerListener implements ActionListener {
    private Thumbnail thumbnail;

    ThumbnailTimerListener(Thumbnail thumbnail) {
        this.thumbnail = thumbnail;
    }

    // Stops once attached or after 200 attempts
    public final void actionPerformed(ActionEvent e) {
        // A successful attempt skips the increment. Otherwise the 201st failed tick brings
        // pollCount to 201 and stops the timer. Resetting to -1 lets startPolling start the timer
        // again.
        if (this.thumbnail.attachToParent() || ++this.thumbnail.pollCount > 200) {
            this.thumbnail.pollTimer.stop();
            this.thumbnail.pollCount = -1;
        }

    }
}
