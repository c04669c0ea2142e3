/*
 * Combines weighted per-part percentages into one percent and sums the parts' ProgressStats,
 * forwarding both to a parent target under this instance's index. Weights start at 100 each.
 * report passes on only changes large enough to matter, so nested instances form a tree of
 * progress totals with throttled updates.
 */
package com.lannefen.uploader.upload;

import java.util.Arrays;

final class ProgressWeights implements ProgressTarget {
   private final int[] weights;
   private final ProgressStats[] partStats;
   private final float[] percents;
   private int totalWeight;
   ProgressTarget target;
   private final int index;
   private float lastPercent;
   private ProgressStats lastStats;
   /**
    * A value of -1 means the parts' totalBytes are summed; any other value replaces that sum in
    * the forwarded stats.
    */
   private long totalBytes;

   ProgressWeights(int index, int parts) {
      this.index = index;
      this.lastPercent = 0.0F;
      this.lastStats = null;
      this.percents = new float[parts];
      Arrays.fill(this.percents, 0.0F);
      this.weights = new int[parts];
      Arrays.fill(this.weights, 100);
      this.totalWeight = parts * 100;
      this.partStats = new ProgressStats[parts];
      this.totalBytes = -1L;
   }

   final int getWeight(int part) {
      return this.weights[part];
   }

   final void setTotalBytes(long totalBytes) {
      this.totalBytes = totalBytes;
   }

   /**
    * totalWeight is recomputed from all parts, so weights of 300 and 700 total 1000.
    */
   final void setWeight(int part, int weight) {
      if(weight < 0) {
         throw new RuntimeException("Invalid argument. Weight cannot be negative.");
      } else {
         this.weights[part] = weight;
         this.totalWeight = 0;
         int[] allWeights = this.weights;
         int length = allWeights.length;

         for(int i = 0; i < length; ++i) {
            int partWeight = allWeights[i];
            this.totalWeight += partWeight;
         }

      }
   }

   final void setStats(int part, ProgressStats stats) {
      this.partStats[part] = stats;
   }

   /**
    * With weights 300 and 700, part 0 at 50 % and part 1 at 20 % give (50×300 + 20×700) / 1000 =
    * 29 %.
    */
   public final synchronized void report(int part, float done, float total, ProgressStats stats) {
      this.partStats[part] = stats;
      this.percents[part] = done * 100.0F / total;
      float weightedSum = 0.0F;

      for(int i = 0; i < this.percents.length; ++i) {
         weightedSum += this.percents[i] * (float)this.weights[i];
      }

      float percent = weightedSum / (float)this.totalWeight;
      if(this.target != null) {
         // The threshold is in percentage points, so a move from 29.0 to 29.04 is not a change.
         boolean percentChanged = Math.abs(percent - this.lastPercent) > 0.05D;
         ProgressStats sum = new ProgressStats(0, 0, 0L, 0L);

         for(int i = 0; i < this.partStats.length; ++i) {
            if(this.partStats[i] != null) {
               sum.doneCount += this.partStats[i].doneCount;
               sum.totalCount += this.partStats[i].totalCount;
               sum.doneBytes += this.partStats[i].doneBytes;
               sum.totalBytes += this.partStats[i].totalBytes;
            }
         }

         if(this.totalBytes >= 0L) {
            sum.totalBytes = this.totalBytes;
         }

         sum.extra = stats.extra;
         // The first report only seeds the baseline, so it is forwarded only if the percent moved
         // more than 0.05 from 0.
         if(this.lastStats == null) {
            this.lastStats = sum;
         }

         // forward only noticeable changes
         if(percentChanged || sum.totalCount != this.lastStats.totalCount || sum.doneCount != this.lastStats.doneCount || sum.totalBytes != this.lastStats.totalBytes || Math.abs(sum.doneBytes - this.lastStats.doneBytes) > 524288L) {
            this.target.report(this.index, percent, 100.0F, sum);
            this.lastPercent = percent;
            this.lastStats = sum;
         }
      }

   }
}
