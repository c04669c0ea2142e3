/*
 * Combines progress from several segments into one weighted percentage and summed file and byte
 * counters. Each update stores one segment's percent and stats and recomputes the weighted
 * average. It then forwards the result to listener as index count with length 100, but only when
 * the change is visible.
 */
package com.lannefen.uploader.upload;

import java.util.Arrays;

final class PackageCounter implements PartProgressListener
{
    /**
     * Index under which the combined progress is passed on to listener.
     */
    private final int count;
    private final float[] percents;
    /**
     * Weight per segment, 100 by default; totalWeight always holds their sum.
     */
    private final int[] weights;
    private final ProgressInfo[] segments;
    private int totalWeight;
    private float lastPercent;
    private ProgressInfo lastStats;
    private long timestamp;
    public PartProgressListener listener;
    
    public PackageCounter(final int count, final int segmentCount) {
        super();
        this.count = count;
        this.lastPercent = 0.0f;
        this.lastStats = null;
        this.percents = new float[segmentCount];
        Arrays.fill(this.percents, 0.0f);
        this.weights = new int[segmentCount];
        Arrays.fill(this.weights, 100);
        this.totalWeight = segmentCount * 100;
        this.segments = new ProgressInfo[segmentCount];
        // A negative value means no override; any value of zero or more replaces the summed
        // totalSize.
        this.timestamp = -1L;
    }
    
    public final int getWeight(final int index) {
        return this.weights[index];
    }
    
    public final void setTimestamp(final long value) {
        this.timestamp = value;
    }
    
    public final void setWeight(final int index, final int value) {
        if (value < 0) {
            throw new RuntimeException("Invalid argument. Weight cannot be negative.");
        }
        this.weights[index] = value;
        this.totalWeight = 0;
        for (final int weight : this.weights) {
            this.totalWeight += weight;
        }
    }
    
    public final void setSegment(final int packageIndex, final ProgressInfo info) {
        this.segments[packageIndex] = info;
    }
    
    @Override
    public final void update(final int segmentIndex, final float segmentPosition, final float segmentLength, final ProgressInfo segmentStats) {
        this.segments[segmentIndex] = segmentStats;
        // Percent runs from 0 to 100. Two segments weighted 100 and 300, at 50 and 10 percent,
        // average to (50*100 + 10*300) / 400 = 20.
        this.percents[segmentIndex] = segmentPosition * 100.0f / segmentLength;
        float percent = 0.0f;
        for (int i = 0; i < this.percents.length; ++i) {
            percent += this.percents[i] * this.weights[i];
        }
        percent /= this.totalWeight;
        if (this.listener != null) {
            // The 0.05 threshold is in percentage points, because percent runs from 0 to 100.
            final boolean byPercents = Math.abs(percent - this.lastPercent) > 0.05;
            ProgressInfo totalStats;
            // A new object is built on each call, so the snapshot kept in lastStats is never
            // changed by later sums.
            totalStats = new ProgressInfo(0,0,0L,0L);
            for (int j = 0; j < this.segments.length; ++j) {
                // Segments that have neither reported nor been seeded by setSegment are skipped.
                if (this.segments[j] != null) {
                    final ProgressInfo progress = this.segments[j];
                    final ProgressInfo progressInfo = totalStats;
                    progressInfo.completedCount += progress.completedCount;
                    final ProgressInfo progressInfo2 = totalStats;
                    progressInfo2.totalCount += progress.totalCount;
                    final ProgressInfo progressInfo3 = totalStats;
                    progressInfo3.completedSize += progress.completedSize;
                    final ProgressInfo progressInfo4 = totalStats;
                    progressInfo4.totalSize += progress.totalSize;
                }
            }
            if (this.timestamp >= 0L) {
                totalStats.totalSize = this.timestamp;
            }
            // Status comes only from the segment that triggered this update.
            totalStats.cancelled = segmentStats.cancelled;
            // On the first call the baseline equals the current totals, so only a percent move of
            // more than 0.05 from zero can fire it.
            if (this.lastStats == null) {
                this.lastStats = totalStats;
            }
            // Notify only on a visible change: percent step, counters, or more than 512 KB moved
            final boolean byNumbers = byPercents || totalStats.totalCount != this.lastStats.totalCount || totalStats.completedCount != this.lastStats.completedCount || totalStats.totalSize != this.lastStats.totalSize || Math.abs(totalStats.completedSize - this.lastStats.completedSize) > 524288L;
            if (byNumbers) {
                this.listener.update(this.count, percent, 100.0f, totalStats);
                this.lastPercent = percent;
                this.lastStats = totalStats;
            }
        }
    }
}
