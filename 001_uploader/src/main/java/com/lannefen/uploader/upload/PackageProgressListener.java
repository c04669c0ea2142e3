/*
 * Feeds a package's sending progress into part 1 of its ProgressWeights from byte callbacks, and
 * counts finished items. Both methods lock the listener, so concurrent callbacks update the shared
 * package counters one at a time.
 */
package com.lannefen.uploader.upload;

import com.lannefen.uploader.util.ProgressBytesMode;

import java.util.EventListener;

public class PackageProgressListener implements EventListener {
   final UploadPackage pkg;

   public synchronized void onBytes(long bytes) {
      this.pkg.doneBytes += bytes;
      long totalBytes = this.pkg.computeTotalBytes();

      long doneBytes;
      if(this.pkg.progressMode == ProgressBytesMode.ByPackageSize) {
         doneBytes = this.pkg.doneBytes;
      } else {
         // Scales the sent fraction onto the computed total: 50 of 200 with a computed total of
         // 400 gives 100.
         doneBytes = (long)((float)this.pkg.doneBytes / this.pkg.totalBytes * totalBytes);
      }

      this.pkg.progressWeights.report(1, (float)this.pkg.doneBytes, (float)this.pkg.totalBytes, new ProgressStats(this.pkg.doneCount, this.pkg.files.size(), doneBytes, totalBytes));
   }

   public synchronized void onItemDone() {
      ++this.pkg.doneCount;
   }

   PackageProgressListener(UploadPackage pkg) {
      this.pkg = pkg;
   }
   
}
