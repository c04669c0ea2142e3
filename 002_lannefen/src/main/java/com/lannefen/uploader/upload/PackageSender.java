/*
 * Turns a list of image items into upload packages and hands each one to the event router for
 * sending. upload groups the items by the configured files-per-package limit and marks the
 * existing files as Uploading. For each group, buildPackage fills PackageRequests with package
 * header fields, custom fields, per-source metadata (name, description, size, hashes, times,
 * EXIF/IPTC) and per-file fields for every generated entry. It uses either one request per package
 * or one per generated file, depending on requestPerFile. interrupt, called from another thread,
 * stores a reason and interrupts the sender thread, and upload then throws that reason in place of
 * the InterruptedException.
 */
package com.lannefen.uploader.upload;

import com.lannefen.uploader.ImageItem;
import com.lannefen.uploader.ItemState;
import com.lannefen.uploader.ProductInfo;
import com.lannefen.uploader.filebrowser.AppLog;
import com.lannefen.uploader.filebrowser.IconPair;
import com.lannefen.uploader.filebrowser.IntHolder;
import com.lannefen.uploader.filebrowser.ItemKind;
import com.lannefen.uploader.filebrowser.SizeBasis;
import com.lannefen.uploader.filebrowser.UploadAction;
import com.lannefen.uploader.imaging.ImageMetadata;
import com.lannefen.uploader.watermark.UploaderContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

final class PackageSender
{
  /**
   * Created once per upload call and written as PackageGuid into every package of that call.
   */
  private String packageGuid;
  private UploaderContext config;
  /**
   * Thrown by upload when it is interrupted. It starts as a plain InterruptedException and is
   * replaced by the reason given to interrupt.
   */
  private Exception pendingError;
  /**
   * Stays null until upload first runs, so an interrupt before that does nothing.
   */
  private Thread senderThread;
  /**
   * When null, no package is built or sent, and upload only marks the items as Uploading.
   */
  public UploadEventRouter eventRouter;

  public PackageSender(UploaderContext context)
  {
    config = context;
    pendingError = new InterruptedException();
    senderThread = null;
  }

  public final void upload(ImageItem[] items) {
    try {
      // Recorded so that interrupt can reach the thread doing the work.
      senderThread = Thread.currentThread();

      config.log.info("chunk upload: " + (config.chunkSize.getValue() > 0 ? "on, chunk size: " + config.chunkSize.getValue() : "off"));
      try
      {
        packageGuid = AppLog.newGuid();

        // splits the items into packages of at most filesPerPackage items
        int filesPerPackage = config.filesPerPackage.getValue() > 0 ? config.filesPerPackage.getValue() : 2147483647;
        // Example: 10 items with 4 per package gives ceil(2.5) = 3 packages holding 4, 4 and 2
        // items. An empty array still gives one package with no items.
        int packageCount = Math.max(1, (int)Math.ceil((float)items.length / filesPerPackage));
 
        for (int packageIndex = 0; packageIndex < packageCount; packageIndex++)
        {
          AppLog.checkInterrupted();
          int first = packageIndex * filesPerPackage;
          int last = Math.min(first + filesPerPackage, items.length);

          ArrayList packageItems = new ArrayList(last - first);
          for (int i = first; i < last; i++) {
            AppLog.checkInterrupted();
            // Items whose file no longer exists are left out and keep their state, so a package
            // can hold fewer items than its slot.
            if (items[i].getFile().exists())
            {
              packageItems.add(items[i]);

              items[i].setState(ItemState.Uploading);
            }
          }
          try
          {
            if (eventRouter != null) {
              eventRouter.onPackageComplete(buildPackage(packageIndex, packageCount, packageItems));
            }
          }
          catch (Exception failure)
          {
            // Only the items of the failing package go back to Queued; items from earlier packages
            // keep whatever state they have.
            for (ImageItem item : (ArrayList<ImageItem>) packageItems) {
              ImageItem queuedItem = item;

              queuedItem.setState(ItemState.Queued);
            }
            // If this is an InterruptedException, the outer catch replaces it with pendingError;
            // other exceptions pass through unchanged.
            throw failure;
          }
        }
        AppLog.checkInterrupted();
      }
      catch (InterruptedException interrupted)
      {
        throw pendingError;
      }
    } catch (Throwable thrown) {
      // Checked exceptions such as IOException and pendingError leave upload as they are, even
      // though upload declares none.
      throw rethrow(thrown);
    }
  }

  /**
   * Builds one package. The router's onPackageReady sees it before any request exists; then fields
   * are written item by item, and thumbnails are generated with progress reported through the
   * shared index and counter.
   */
  private UploadPackage buildPackage(int packageIndex, int packageCount, List items)
    throws IOException, InterruptedException
  {
    UploadPackage uploadPackage = new UploadPackage(packageGuid, packageIndex, packageCount, items, (SizeBasis)config.sizeBasis.getValue());
    if (eventRouter != null) {
      eventRouter.onPackageReady(uploadPackage);
    }
    AppLog.checkInterrupted();

    // In single-request mode, the header and custom fields are written once here, and each item's
    // source metadata is added to that same request in the loop below.
    if (!config.requestPerFile.getValue()) {
      PackageRequest request = new PackageRequest(config);

      uploadPackage.finishRequest();
      writePackageHeader(request, uploadPackage);
      writeCustomFields(request);
      uploadPackage.addRequest(request);
    }

    IntHolder currentIndex = new IntHolder();
    PackageCounter counter = new PackageCounter(0, items.size());
    counter.progress = uploadPackage.progress;

    // progressCallback reads currentIndex, so each item's thumbnail progress is reported under
    // that item's index.
    ProgressCallback progressCallback = new ProgressCallback(this, counter, currentIndex);

    // Example: a processing weight of 0.3 gives 300, so phase 0 (processing) weighs 300 of 1000
    // and phase 1, the byte progress fed by ProgressListener, weighs 700.
    int processingShare = (int)(config.thumbnails.getProcessingWeight() * 1000.0F);
    uploadPackage.progress.setWeight(0, processingShare);
    uploadPackage.progress.setWeight(1, 1000 - processingShare);

    EntryProcessor entryProcessor = new EntryProcessor(config, uploadPackage);
    int index = 0;
    for (ImageItem item : (List<ImageItem>) items) {
      if (!config.requestPerFile.getValue())
        writeSourceMetadata(uploadPackage.currentRequest(), item, index);
      currentIndex.value = index;

      ThumbnailBuilder thumbnailBuilder = new ThumbnailBuilder(item);
      thumbnailBuilder.loadThumbnails(progressCallback);
      AppLog.checkInterrupted();
      // In requestPerFile mode, each generated entry gets a new request that repeats the header,
      // custom fields and source metadata of its item.
      for (int k = 0; k < thumbnailBuilder.getCount(); k++) {
        if (config.requestPerFile.getValue()) {
          PackageRequest fileRequest = new PackageRequest(config);

          uploadPackage.finishRequest();
          writePackageHeader(fileRequest, uploadPackage);
          writeCustomFields(fileRequest);
          writeSourceMetadata(fileRequest, item, index);
          uploadPackage.addRequest(fileRequest);
        }

        FileEntry entry = thumbnailBuilder.getItem(k);
        PackageRequest currentRequest = uploadPackage.currentRequest();
        int width;
        int height;
        // The source file itself reports the item's dimensions; generated entries report their
        // own.
        if (entry.mode == ItemKind.SourceFile) {
          width = item.getWidth();
          height = item.getHeight();
        } else {
          width = entry.dimensions.width;
          height = entry.dimensions.height;
        }
        // Per-file fields are keyed by both the entry's slot index and the item's index within the
        // package.
        currentRequest.addField(Long.valueOf(entry.length()), PackageField.FileSize, Integer.valueOf(entry.index), Integer.valueOf(index));

        currentRequest.addField(Integer.valueOf(width), PackageField.FileWidth, Integer.valueOf(entry.index), Integer.valueOf(index));

        currentRequest.addField(Integer.valueOf(height), PackageField.FileHeight, Integer.valueOf(entry.index), Integer.valueOf(index));

        currentRequest.addField(entry.mode.getCode(), PackageField.FileMode, Integer.valueOf(entry.index), Integer.valueOf(index));

        writeFileHashes(currentRequest, entry, index);

        // Entries without content skip processing, and writeFileHashes adds no hash fields for
        // them either.
        if (entry.content != null) {
          entryProcessor.process(index, item, entry);
        }

      }

      AppLog.checkInterrupted();
      index++;
    }
    // The terminator goes only into the last request, so in requestPerFile mode the earlier
    // requests lack it.
    uploadPackage.currentRequest().addField(Integer.valueOf(1), PackageField.PackageTerminator);

    return uploadPackage;
  }

  /**
   * Written at the start of every request, so each request of a package carries its index, total
   * count, guid and file count.
   */
  private static void writePackageHeader(PackageRequest request, UploadPackage uploadPackage)
    throws UnsupportedEncodingException
  {
    request.addField(Integer.valueOf(uploadPackage.index), PackageField.PackageIndex);
    request.addField(Integer.valueOf(uploadPackage.count), PackageField.PackageCount);
    request.addField(uploadPackage.guid, PackageField.PackageGuid);
    request.addField(Integer.valueOf(uploadPackage.getFiles().size()), PackageField.PackageFileCount);
  }

  /**
   * A configured field adds one Custom field per value, all under the same name, and a field with
   * no values adds nothing.
   */
  private void writeCustomFields(PackageRequest request) throws UnsupportedEncodingException {
    Iterator customFields = config.customFields.getValue().iterator();
    while (customFields.hasNext())
    {
      IconPair field;
      for (Iterator values = (field = (IconPair)customFields.next()).values.iterator(); values.hasNext(); ) { String value = (String)values.next();

        request.addField(value, PackageField.Custom, field.name);
      }
    }
  }

  private void writeSourceMetadata(PackageRequest request, ImageItem item, int index) throws IOException
  {
    // The Upload action sends only the file name; any other action sends the full name.
    String sourceName = config.uploadAction.getValue() == UploadAction.Upload ? item.getFileName() : item.getFullName();
    request.addField(sourceName, PackageField.SourceName, Integer.valueOf(index));
    if (ProductInfo.sendAbsolutePath) {
      request.addField(AppLog.encode(item.getFile().getAbsolutePath()), PackageField.AbsoluteSourceName, Integer.valueOf(index));
    }
    // A missing description is sent as an empty string, so the field is still present.
    request.addField(item.hasDescription() ? item.getDescription() : "", PackageField.Description, Integer.valueOf(index));
    request.addField(Integer.valueOf(item.getWidth()), PackageField.SourceWidth, Integer.valueOf(index));
    request.addField(Integer.valueOf(item.getHeight()), PackageField.SourceHeight, Integer.valueOf(index));
    request.addField(Integer.valueOf(item.getAngle()), PackageField.Angle, Integer.valueOf(index));
    request.addField(Integer.valueOf(item.getHorizontalResolution()), PackageField.HRes, Integer.valueOf(index));
    request.addField(Integer.valueOf(item.getVerticalResolution()), PackageField.VRes, Integer.valueOf(index));

    request.addField(Long.valueOf(item.getFile().length()), PackageField.SourceSize, Integer.valueOf(index));
    request.addField(item.getCropBounds(), PackageField.CropBounds, Integer.valueOf(index));
    request.addField(item.getTag(), PackageField.Tag, Integer.valueOf(index));

    // The source file is reopened for each algorithm. A failed hash is logged and its field is
    // still added with a null value, while failing to open the file ends the whole build.
    Iterator algorithms = config.getSourceHashAlgorithms().iterator();
    File sourceFile = item.getFile();
    while (algorithms.hasNext()) {
      String algorithm = (String)algorithms.next();
      FileInputStream stream = new FileInputStream(sourceFile);
      String hash = null;
      try { hash = AppLog.hash(stream, algorithm); } catch (Exception e) {
        config.log.info("hash " + algorithm + " failed for " + sourceFile.getName() + ": " + e);
      } finally {
        stream.close();
      }
      request.addField(hash, PackageField.HashPrefix, algorithm, Integer.valueOf(index));
    }

    sourceFile = item.getFile();
    long lastModifiedLocal = sourceFile.lastModified();
    // Example: in a zone at UTC+2, a file modified at 12:00 local time gives SourceModifiedLocal
    // 12:00 and SourceModified 10:00, because the shifted time is formatted in the local zone.
    long lastModifiedUtc = lastModifiedLocal - TimeZone.getDefault().getOffset(lastModifiedLocal);
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.getDefault());

    // The creation-time fields are always sent, and always empty.
    request.addField("", PackageField.SourceCreated, Integer.valueOf(index));
    request.addField("", PackageField.SourceCreatedLocal, Integer.valueOf(index));

    request.addField(dateFormat.format(new Date(lastModifiedUtc)), PackageField.SourceModified, Integer.valueOf(index));

    request.addField(dateFormat.format(new Date(lastModifiedLocal)), PackageField.SourceModifiedLocal, Integer.valueOf(index));

    writeExifIptc(request, item.getFile(), index);
  }

  private void writeFileHashes(PackageRequest request, FileEntry entry, int index) throws UnsupportedEncodingException {
    Iterator algorithms = config.thumbnails.get(entry.index).getHashAlgorithms().iterator();
    while (algorithms.hasNext()) {
      String algorithm = (String)algorithms.next();
      // A hash that throws is sent as null rather than being left out.
      if (entry.content != null) {
        String hash = null;
        try { hash = AppLog.hash(entry.content, algorithm); }
        catch (Exception ignored) {
        }
        request.addField(hash, PackageField.FileHash, Integer.valueOf(entry.index), algorithm, Integer.valueOf(index));
      }
    }
  }

  private void writeExifIptc(PackageRequest request, File file, int index)
    throws FileNotFoundException, UnsupportedEncodingException
  {
    ArrayList exifFields = AppLog.splitList(config.exifFields.getString());
    ArrayList iptcFields = AppLog.splitList(config.iptcFields.getString());
    // With neither list configured, the file is not opened at all.
    if ((exifFields.size() == 0) && (iptcFields.size() == 0))
      return;
    // row 0 holds the field names, row 1 receives the values read from the file
    String[][] exifValues = { (String[])exifFields.toArray(new String[exifFields.size()]), new String[exifFields.size()] };
    String[][] iptcValues = { (String[])iptcFields.toArray(new String[iptcFields.size()]), new String[iptcFields.size()] };
    FileInputStream stream = new FileInputStream(file);
    try {
      ImageMetadata.readMetadataValues(stream, exifValues, iptcValues, config.metadataSeparator.getString());
    } finally {
      AppLog.closeQuietly(stream);
    }
    // Names for which no value was read are sent with an empty string.
    for (int i = 0; i < exifValues[0].length; i++)
      request.addField(exifValues[1][i] == null ? "" : exifValues[1][i], PackageField.ExifIptc, exifValues[0][i], Integer.valueOf(index));

    for (int i = 0; i < iptcValues[0].length; i++)
      request.addField(iptcValues[1][i] == null ? "" : iptcValues[1][i], PackageField.ExifIptc, iptcValues[0][i], Integer.valueOf(index));
  }

  /**
   * Sets the reason before interrupting, so upload's catch finds it; a null reason becomes a plain
   * InterruptedException.
   */
  public final void interrupt(Exception reason)
  {
    if (senderThread != null) {
      pendingError = (reason == null ? new InterruptedException() : reason);

      senderThread.interrupt();
    }
  }

  // rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
