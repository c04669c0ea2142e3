/*
 * Drives a whole upload session. runUpload snapshots the pending items, hands them to a
 * PackageProcessor and waits for the PackageUploader, repeating until no items are pending.
 * finishPackage handles each finished package: it requeues failed items and forwards the error to
 * the processor, or moves the items to completedItems. A failure ends the session, and each
 * listener's onUploadFailed receives a numeric code chosen by exception type.
 */
package com.lannefen.uploader.upload;

import com.lannefen.uploader.ImageItem;
import com.lannefen.uploader.ItemState;
import com.lannefen.uploader.core.AppContext;
import com.lannefen.uploader.events.UploadListener;
import com.lannefen.uploader.licensing.CloudUploadException;
import com.lannefen.uploader.licensing.HttpsDeniedException;
import com.lannefen.uploader.licensing.NoLicenseKeyFoundException;
import com.lannefen.uploader.licensing.TooLargeThumbnailException;
import com.lannefen.uploader.util.Log;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class UploadWorker implements PropertyChangeListener {
   final AppContext context;
   public final ArrayList completedItems;
   public ArrayList listeners;
   /**
    * Number of pending items that belong to the pass in progress; they sit at the front of
    * pendingItems, and items added later follow them.
    */
   int processedCount;
   PackageProcessor packageQueue;
   final List pendingItems;
   String lastMessage;
   int lastCode;
   UploadProgress progress;
   PackageUploader packageUploader;

   public UploadWorker(AppContext context) {
      this.listeners = new ArrayList();
      this.context = context;
      this.pendingItems = Collections.synchronizedList(new ArrayList());
      this.progress = new UploadProgress(this);
      this.processedCount = 0;
      this.completedItems = new ArrayList();
   }

   final AppContext getContext() {
      return this.context;
   }

   public final synchronized int getRemainingCount() {
      // Counts only items added after the current pass began. With 10 snapshotted, 4 finished and
      // 3 added, pending is 9 and processedCount 6, leaving 3.
      int remaining = Math.max(0, this.pendingItems.size() - this.processedCount);
      return remaining;
   }

   public final synchronized long getRemainingBytes() {
      long total = 0L;

      // Starts at processedCount so only items queued behind the current pass are summed.
      for(int index = this.processedCount; index < this.pendingItems.size(); ++index) {
         ImageItem item = (ImageItem)this.pendingItems.get(index);
         total += item.getFileSize();
      }

      return total;
   }

   public final synchronized void addItems(List items) {
      this.pendingItems.addAll(items);
   }

   public final synchronized void start() {
      Thread thread = new Thread(new UploadRunnable(this), "Uploader work thread");
      // Priority 1 is Thread.MIN_PRIORITY.
      thread.setPriority(1);
      thread.start();
   }

   final synchronized boolean checkMinimum() {
      // With minFileCount 3 and two pending items, listeners get code 1 and no upload starts.
      if (this.pendingItems.size() < this.context.minFileCount.getValue()) {
         this.notifyListeners(1, 0, "", "");
         return false;
      } else {
         return true;
      }
   }

   final void interruptPackage() {
      if (this.packageUploader != null) {
         try {
            // clear the interrupt flag so waiting for the package thread is possible
            Thread.interrupted();
            // Interrupts the package thread and waits for it; errors from that wait are ignored
            // because the session is ending anyway.
            this.packageUploader.cancel();
            this.packageUploader.waitForCompletion();
         } catch (Exception e) {
         }
      }

   }

   public final void propertyChange(PropertyChangeEvent event) {
      if (this.packageQueue != null) {
         this.packageQueue.signal((Exception)null);
      }

   }

   /**
    * Despite its name it reports only failures, passing code, HTTP status, response text and
    * message to onUploadFailed.
    */
   final void notifyListeners(int code, int statusCode, String response, String message) {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         UploadListener listener = (UploadListener)iterator.next();
         listener.onUploadFailed(code, statusCode, response, message);
      }

   }

   static void runUpload(UploadWorker worker) {
      // A fresh uploader and processor are created for each session and released at the end,
      // including on the early minimum-count exit.
      worker.packageUploader = new PackageUploader(worker.context);
      worker.packageUploader.listener = new PackageUploadListener(worker);
      worker.packageQueue = new PackageProcessor(worker.context);
      worker.packageQueue.listener = new PackageProcessorListener(worker);
      boolean restart = false;
      try {
         if (!worker.checkMinimum()) {
            worker.packageUploader.shutdown();
            worker.packageUploader = null;
            worker.packageQueue = null;
            return;
         }

         worker.completedItems.clear();
         worker.progress.reset();
         worker.lastCode = -1;
         worker.lastMessage = "";
         for (UploadListener listener : (ArrayList<UploadListener>) worker.listeners) {
            listener.onUploadStarted();
         }

         // repeat while items were added during the previous pass
         boolean firstPass = true;
         while (!worker.pendingItems.isEmpty() || firstPass) {
            firstPass = false;
            // Each pass works on a copy, so items added meanwhile wait for a later pass;
            // processedCount marks how many belong to this one.
            ImageItem[] items = (ImageItem[]) worker.pendingItems.toArray(new ImageItem[worker.pendingItems.size()]);
            worker.processedCount = items.length;
            long totalBytes = 0L;
            for (ImageItem item : items) {
               totalBytes += item.getFileSize();
            }

            worker.progress.setTotal(worker.processedCount, totalBytes);
            worker.progress.setCurrent(-1);
            worker.packageQueue.process(items);
            worker.packageUploader.waitForCompletion();
         }

         for (UploadListener listener : (ArrayList<UploadListener>) worker.listeners) {
            listener.onUploadFinished(worker.lastCode, worker.lastMessage);
         }

         if (worker.context.restartOnNewFiles.getValue() && !worker.pendingItems.isEmpty()) {
            restart = true;
         }
      } catch (InterruptedException e) {
         // A user cancel stops the package thread and reports code 9; the more specific exception
         // types below are caught before the general Exception.
         worker.context.log.info("upload was canceled by user.");
         worker.interruptPackage();
         Log.logException(e);
         for (UploadListener listener : (ArrayList<UploadListener>) worker.listeners) {
            listener.onUploadFailed(9, 0, "", "");
         }
      } catch (TooLargeThumbnailException e) {
         worker.notifyListeners(99, -1, "", "");
      } catch (UploadException e) {
         worker.context.log.logException(e);
         worker.notifyListeners(e.code, e.statusCode, e.responseText, e.reason);
      } catch (MalformedURLException e) {
         worker.context.log.logException(e);
         worker.notifyListeners(3, -1, "", e.getMessage());
      } catch (HttpsDeniedException e) {
         worker.notifyListeners(14, -1, "", e.getMessage());
      } catch (CloudUploadException e) {
         worker.notifyListeners(15, -1, "", e.getMessage());
      } catch (NoLicenseKeyFoundException e) {
         worker.notifyListeners(13, -1, "", e.getMessage());
      } catch (ResourceNotFoundException e) {
         worker.context.log.logException(e);
         // Code 2 carries the missing host in the response argument.
         worker.notifyListeners(2, 0, e.getHost(), "");
      } catch (Exception e) {
         // Anything else also stops the package thread, then reports code 0 with the exception
         // message.
         worker.context.log.logException(e);
         worker.interruptPackage();
         worker.notifyListeners(0, 0, "", e.getMessage());
      }

      worker.packageUploader.shutdown();
      worker.packageUploader = null;
      worker.packageQueue = null;
      // The restart launches a new worker thread only after this session's uploader has been shut
      // down and released.
      if (restart) {
         worker.start();
      }
   }

   /**
    * On error, the package's items go back to Queued and stay pending while the error goes to the
    * processor. On success they leave pendingItems, and processedCount drops by the same count.
    */
   static void finishPackage(UploadWorker worker, UploadItem pkg) {
      if (worker.packageUploader.getError() != null) {
         for (ImageItem item : (List<ImageItem>) pkg.getItems()) {
            item.setState(ItemState.Queued);
         }

         worker.packageQueue.signal(worker.packageUploader.getError());
      } else {
         worker.completedItems.addAll(pkg.getItems());
         worker.pendingItems.removeAll(pkg.getItems());
         worker.processedCount -= pkg.getItems().size();
         // Only the last package, index count - 1 such as 2 of 3, sets the response and status
         // later passed to onUploadFinished.
         if (pkg.index == pkg.count - 1) {
            worker.lastMessage = pkg.getLastRequest().getResponseText();
            worker.lastCode = pkg.getLastRequest().getStatusCode();
         }
      }

      // The package is disposed whether it succeeded or failed.
      pkg.dispose();
   }
}
