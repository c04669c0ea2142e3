package com.lannefen.uploader.view;

/** The share of the running upload that is done (0 to 1), as the upload panel last reported it. */
public final class ProgressRatio {
    private volatile double ratio;

    public final void setPercent(float percent) {
        this.ratio = percent / 100.0D;
    }

    public final double getRatio() {
        return this.ratio;
    }
}
