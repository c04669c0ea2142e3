/*
 * Routes package events from PackageUploader to the UploadManager. Started packages get the shared
 * status tracker and a ticket, built ones go to the scheduler, and errors are handled and then
 * close the scheduler.
 */
package com.lannefen.uploader.upload;

class UploadCallback {
   final UploadManager manager;

   public void onPackageStart(UploadPackage pkg) {
      // The first package to start initialises the tracker with the batch's package count.
      if(!this.manager.statusTracker.isReady()) {
         this.manager.statusTracker.start(pkg.packageCount);
      }

      pkg.statusTracker = this.manager.statusTracker;
      if(pkg.statusTracker != null) {
         pkg.statusTracker.update(pkg);
      }

      pkg.ticket = this.manager.config.getTicket();
   }

   public void onPackageReady(UploadPackage pkg) {
      this.manager.scheduler.add(pkg);
   }

   public void onError(Exception e) {
      this.manager.handleError(e);
      if(this.manager.scheduler != null) {
         this.manager.scheduler.close();
      }

   }

   UploadCallback(UploadManager manager) {
      this.manager = manager;
   }
}
