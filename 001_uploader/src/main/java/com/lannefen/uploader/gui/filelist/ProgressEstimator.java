/*
 * Turns upload percentages into a time-remaining message: the configured text has "[time]"
 * replaced by hours, minutes and seconds. update keeps a running average of milliseconds per
 * percent. After taking an estimate it ignores further calls until ready is true again. reset
 * restores the starting state and stops the half-second one-shot timer, whose listener receives
 * this estimator.
 */
package com.lannefen.uploader.gui.filelist;

import com.lannefen.uploader.view.UploaderContext;
import com.lannefen.uploader.util.CommonUtils;

import javax.swing.Timer;

final class ProgressEstimator {
    private final UploaderContext config;

    private double averageSpeed;

    private int count;

    private int lastPercent;

    private long lastTime;

    private String message;

    /**
     * Set to false when an estimate is taken and to true by reset; update does nothing while it is
     * false.
     */
    boolean ready;

    private Timer timer;

    public ProgressEstimator(UploaderContext config) {
        this.config = config;
        this.timer = new Timer(500, new EstimateTimerListener(this));
        this.timer.setRepeats(false);
        reset();
    }

    public final String getMessage() {
        return this.message;
    }

    public final void reset() {
        this.timer.stop();
        this.message = "";
        this.count = 0;
        this.averageSpeed = 0.0D;
        this.ready = true;
        this.lastTime = -1L;
        this.lastPercent = 0;
    }

    public final void update(int percent) {
        // Does nothing when the message text is empty, while not ready, or when estimateMode is
        // positive and the progress ratio has reached 0.1.
        if (this.config.timeRemainingText.getValue().length() <= 0 || !this.ready || this.config.estimateMode.get() > 0 && this.config.uploadProgress.getRatio() >= 0.10000000000000001D)
            return;
        // The first call only records the starting time and percent.
        if (this.lastTime == -1L) {
            this.lastTime = System.currentTimeMillis();
            this.lastPercent = percent;
            return;
        }
        if (percent - this.lastPercent > 0) {
            this.ready = false;
            this.timer.start();
            long time = System.currentTimeMillis();
            // Example: going from 10% to 12% in 4000 ms gives 2000 ms per percent. A percent that
            // did not rise never reaches here.
            int elapsed = (int)(time - this.lastTime) / (percent - this.lastPercent);
            this.count++;
            // Running average of milliseconds per percent.
            this.averageSpeed = ((this.count - 1) * this.averageSpeed + elapsed) / this.count;
            this.lastTime = time;
            this.lastPercent = percent;
            if (this.count > 0) {
                // The value is in milliseconds. At 12% with an average of 2000, 88 × 2000 = 176000
                // ms, which splits into 0 hours, 2 minutes and 56 seconds, shown as 00:02:56.
                long remainSeconds = (long) ((100 - percent) * this.averageSpeed);
                long hours = remainSeconds / 3600000L;
                remainSeconds -= hours * 3600000L;
                long mins = remainSeconds / 60000L;
                remainSeconds -= mins * 60000L;
                long secs = remainSeconds / 1000L;
                this.message = CommonUtils.replaceLiteralFirst(this.config.timeRemainingText.getValue(), "[time]",
                        String.format("%02d:%02d:%02d", new Object[] { Long.valueOf(hours), Long.valueOf(mins), Long.valueOf(secs) }));
            }
        }
    }
}
