/*
 * Turns a stream of percent-complete values into a remaining-time message. Each sample measures
 * milliseconds per percent since the previous one, folds it into a running mean and multiplies by
 * the percent left. After a sample, ready is false and a one-shot 500 ms timer starts with a
 * ReadyResetListener given this instance; reset stops the timer and restores the starting state.
 */
package com.lannefen.uploader.gui.pane;

import com.lannefen.uploader.watermark.UploaderContext;
import com.lannefen.uploader.filebrowser.AppLog;

import javax.swing.Timer;

final class TimeEstimator {
    private final UploaderContext settings;
    private int sampleCount;
    private double averageTime;
    private String estimate;
    private int lastProgress;
    private long lastTime;
    boolean ready;
    private Timer throttle;

    public TimeEstimator(UploaderContext uploadersettings) {
        this.settings = uploadersettings;
        this.throttle = new Timer(500, new ReadyResetListener(this));
        this.throttle.setRepeats(false);
        this.reset();
    }

    public final String getEstimate() {
        return this.estimate;
    }

    public final void reset() {
        this.throttle.stop();
        this.estimate = "";
        this.sampleCount = 0;
        this.averageTime = 0.0D;
        this.ready = true;
        this.lastTime = -1L;
        this.lastProgress = 0;
    }

    public final void onProgress(int i) {
        // With an empty remaining-time format nothing is measured and the estimate is left as it
        // was.
        if (this.settings.messages.getRemainingFormat().length() <= 0) {
            return;
        }
        if (!this.ready) {
            return;
        }
        // The first call after reset only records the baseline time and percent.
        if (this.lastTime == -1L) {
            this.lastTime = System.currentTimeMillis();
            lastProgress = i;
            return;
        }
        // An equal or lower percent takes no sample and leaves the baseline unchanged.
        if (i - this.lastProgress > 0) {
            this.ready = false;
            this.throttle.start();
            long l = System.currentTimeMillis();
            // running average of milliseconds per percent
            int j = (int)(l - this.lastTime) / (i - this.lastProgress);
            this.sampleCount++;
            this.averageTime = ((this.sampleCount - 1) * this.averageTime + (double)j) / (double)this.sampleCount;
            this.lastTime = l;
            this.lastProgress = i;
            if (this.sampleCount > 0) {
                // Continuing at 20%: 500 × 80 = 40000 ms, split by 0x36ee80 (3,600,000 ms per
                // hour), 60000 and 1000 into 00:00:40, with leftover milliseconds dropped.
                long l1 = (long)(this.averageTime * (double)(100 - i));
                long l2 = l1 / 0x36ee80L;
                l1 -= l2 * 0x36ee80L;
                long l3 = l1 / 60000L;
                l1 -= l3 * 60000L;
                long l4 = l1 / 1000L;
                String s = String.format("%02d:%02d:%02d", new Object[] {
                    Long.valueOf(l2), Long.valueOf(l3), Long.valueOf(l4)
                });
                this.estimate = AppLog.replacePlaceholder(this.settings.messages.getRemainingFormat(), "[time]", s);
            }
        }
    }

}
