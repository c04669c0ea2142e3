/*
 * Splits a batch of images into packages, builds each one on a fixed thread pool and hands the
 * result to an UploadCallback. uploadFiles groups the existing files by the package limit, marks
 * them Uploading and submits one PackageTask per group. Each task calls buildPackage, which writes
 * the package header, custom fields, per-file source details, per-thumbnail file details and
 * closing counts through RequestWriter instances. All packages of one uploadFiles call share one
 * GUID, and cancel interrupts the pool from another thread while uploadFiles waits.
 */
package com.lannefen.uploader.upload;

import com.lannefen.uploader.FileState;
import com.lannefen.uploader.ImageFile;
import com.lannefen.uploader.ProductInfo;
import com.lannefen.uploader.imaging.ImageMetadataHelper;
import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.util.FolderProcessingMode;
import com.lannefen.uploader.util.PendingValue;
import com.lannefen.uploader.util.ProgressBytesMode;
import com.lannefen.uploader.filebrowser.ItemKind;
import com.lannefen.uploader.util.ValidationResult;
import com.lannefen.uploader.view.UploaderContext;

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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

class PackageUploader {
   UploaderContext context;
   final UploadCallback callback;
   /**
    * Created lazily and recreated once it is shut down, since every uploadFiles call shuts it down
    * at the end. Its size comes from the context's thread count.
    */
   private ExecutorService executor;
   /**
    * Set once per uploadFiles call, before any task is submitted, and written as PackageGuid into
    * every package header of that batch.
    */
   String guid;

   PackageUploader(UploaderContext context, UploadCallback callback) {
      if(callback == null) {
         throw new NullPointerException("callback");
      } else {
         this.context = context;
         this.callback = callback;
      }
   }

   /**
    * Blocks the calling thread until all submitted packages are built or the wait times out. A
    * package build failure does not reach the caller; PackageTask passes it to the callback.
    */
   final void uploadFiles(ImageFile[] files) throws InterruptedException {
      if(this.executor == null || this.executor.isShutdown()) {
         this.executor = Executors.newFixedThreadPool(this.context.getThreadCount(false));
      }

      this.context.logger.log("chunk upload: " + (this.context.chunkSize.getValue() > 0?"on, chunk size: " + this.context.chunkSize.getValue():"off"));
      this.guid = CommonUtils.generateGuid();
      // A limit of zero or less means no limit, so all files go into one package.
      int packageSize = this.context.packageLimit.getValue() > 0?this.context.packageLimit.getValue():Integer.MAX_VALUE;
      // For example, 10 files with a limit of 4 give ceil(2.5) = 3 packages, and an empty array
      // still yields one empty package.
      int packageCount = Math.max(1, (int)Math.ceil((float)files.length / packageSize));

      for(int packageIndex = 0; packageIndex < packageCount; ++packageIndex) {
         CommonUtils.checkInterrupted();
         // Clamps the last slice: with a limit of 4 and 10 files, package 2 covers indices 8 to 9.
         int end = Math.min((packageIndex + 1) * packageSize, files.length);
         ArrayList packageFiles = new ArrayList(end - packageIndex * packageSize);

         for(int terminator = packageIndex * packageSize; terminator < end; ++terminator) {
            CommonUtils.checkInterrupted();
            // Files missing on disk are left out without a state change, so a package can hold
            // fewer files than its slice, while packageCount still counts slices.
            if(files[terminator].getFile().exists()) {
               packageFiles.add(files[terminator]);
               files[terminator].setFileState(FileState.Uploading);
            }
         }

         CommonUtils.checkInterrupted();
         this.executor.submit(new PackageTask(this, packageIndex, packageCount, packageFiles));
      }

      this.executor.shutdown();
      // shutdown lets queued tasks run but refuses new ones, and the wait is bounded at 36000
      // seconds.
      this.executor.awaitTermination(36000L, TimeUnit.SECONDS);
   }

   /**
    * shutdownNow interrupts running PackageTask threads and discards tasks that have not started.
    */
   final void cancel() {
      if(this.executor != null && !this.executor.isTerminated()) {
         this.executor.shutdownNow();
      }

   }

   /**
    * Runs on a pool thread for one package, and onPackageStart fires before anything is written.
    * With uploadConverterOutputSeparately off, one request is opened up front holding the header
    * and custom fields, and each file's source details go into it. With it on, every thumbnail
    * opens its own request that repeats the header, the custom fields and that file's source
    * details.
    */
   final UploadPackage buildPackage(int packageIndex, int packageCount, List files) throws IOException {
      UploadPackage pkg = new UploadPackage(this.guid, packageIndex, packageCount, files, (ProgressBytesMode)this.context.progressMode.getValue());
      this.callback.onPackageStart(pkg);
      CommonUtils.checkInterrupted();
      if(!this.context.uploadConverterOutputSeparately.getValue()) {
         RequestWriter headerWriter = new RequestWriter(this.context);
         pkg.beginRequest();
         this.writePackageHeader(headerWriter, pkg);
         this.writeCustomFields(headerWriter);
         pkg.writeTrailer(headerWriter);
      }

      ValidationResult state = new ValidationResult();
      // One part per file, each weighing 100, forwarded as part 0 (conversion) of the package's
      // weights; PackageProgressListener fills part 1 (sending).
      ProgressWeights weights = new ProgressWeights(0, files.size());
      weights.target = pkg.progressWeights;
      ProgressReporter reporter = new ProgressReporter(this, weights, state);
      // split the package progress between conversion and sending
      int convertShare = (int)(this.context.converters.getProgressShare() * 1000.0F);
      pkg.progressWeights.setWeight(0, convertShare);
      pkg.progressWeights.setWeight(1, 1000 - convertShare);
      ThumbnailWriter thumbnailWriter = new ThumbnailWriter(this.context, pkg);
      int itemIndex = 0;
      Iterator iterator = files.iterator();

      while(iterator.hasNext()) {
         ImageFile image = (ImageFile)iterator.next();
         if(!this.context.uploadConverterOutputSeparately.getValue()) {
            this.writeSourceInfo(pkg.getWriter(), image, itemIndex);
         }

         // Set before generate, which receives the reporter holding this state.
         state.currentIndex = itemIndex;
         ThumbnailBuilder builder = new ThumbnailBuilder(image);
         builder.generate(reporter);
         CommonUtils.checkInterrupted();

         for(int thumbIndex = 0; thumbIndex < builder.size(); ++thumbIndex) {
            if(this.context.uploadConverterOutputSeparately.getValue()) {
               // each file starts a new request carrying the package header
               RequestWriter requestWriter = new RequestWriter(this.context);
               pkg.beginRequest();
               this.writePackageHeader(requestWriter, pkg);
               this.writeCustomFields(requestWriter);
               // Source details are repeated in every per-thumbnail request, so a file with three
               // thumbnails writes them three times.
               this.writeSourceInfo(requestWriter, image, itemIndex);
               pkg.writeTrailer(requestWriter);
            }

            Thumbnail thumbnail = builder.getThumbnail(thumbIndex);
            RequestWriter writer = pkg.getWriter();
            int width;
            int height;
            // A thumbnail that is the source file itself reports the image's own dimensions;
            // converted ones report their converted size.
            if(thumbnail.source != ItemKind.SourceFile) {
               width = thumbnail.size.width;
               height = thumbnail.size.height;
            } else {
               width = image.getWidth();
               height = image.getHeight();
            }

            // Arguments follow the PostField placeholder order, converter index then item index:
            // converter 1 of item 0 gives File1Size_0 with the default template.
            writer.write(Long.valueOf(thumbnail.getLength()), PostField.FileSize, Integer.valueOf(thumbnail.converterIndex), Integer.valueOf(itemIndex));
            writer.write(Integer.valueOf(width), PostField.FileWidth, Integer.valueOf(thumbnail.converterIndex), Integer.valueOf(itemIndex));
            writer.write(Integer.valueOf(height), PostField.FileHeight, Integer.valueOf(thumbnail.converterIndex), Integer.valueOf(itemIndex));
            writer.write(thumbnail.source.getModeName(), PostField.FileMode, Integer.valueOf(thumbnail.converterIndex), Integer.valueOf(itemIndex));
            this.writeFileHashes(writer, thumbnail, itemIndex);
            // Only thumbnails backed by a file go to the ThumbnailWriter, and writeFileHashes
            // likewise skips hashes when there is no file.
            if(thumbnail.file != null) {
               thumbnailWriter.write(itemIndex, image, thumbnail, builder.size());
            }
         }

         CommonUtils.checkInterrupted();
         ++itemIndex;
      }

      // Written last, into the writer that is current after the loop, once every request of the
      // package has been begun.
      pkg.getWriter().write(Integer.valueOf(pkg.getRequestCount()), PostField.RequestCount);
      pkg.getWriter().write(Integer.valueOf(1), PostField.PackageTerminator);
      return pkg;
   }

   /**
    * Package-level fields, written once per request. PackageFileCount counts only the files that
    * existed when the batch was split.
    */
   final void writePackageHeader(RequestWriter writer, UploadPackage pkg) throws UnsupportedEncodingException {
      writer.write(Integer.valueOf(pkg.packageIndex), PostField.PackageIndex);
      writer.write(Integer.valueOf(pkg.packageCount), PostField.PackageCount);
      writer.write(pkg.guid, PostField.PackageGuid);
      writer.write(Integer.valueOf(pkg.getFiles().size()), PostField.PackageFileCount);
      writer.write(this.context.controlId, PostField.UploaderID);
   }

   /**
    * Each value of each custom field becomes its own field, named after the custom's original-case
    * name. Custom is unfiltered, so registry flags never suppress these fields.
    */
   private void writeCustomFields(RequestWriter writer) throws UnsupportedEncodingException {
      Iterator customIterator = this.context.postFields.getCustoms().iterator();

      while(customIterator.hasNext()) {
         PendingValue custom = (PendingValue)customIterator.next();
         Iterator valueIterator = custom.values.iterator();

         while(valueIterator.hasNext()) {
            String value = (String)valueIterator.next();
            writer.write(value, PostField.Custom, custom.name);
         }
      }

   }

   private void writeSourceInfo(RequestWriter writer, ImageFile image, int itemIndex) throws IOException {
      String name;
      // In folder Upload mode the decoded name is sent; otherwise the plain file name is sent.
      if(this.context.folderMode.getValue() == FolderProcessingMode.Upload) {
         name = image.getDecodedName();
      } else {
         name = image.getFileName();
      }

      writer.write(name, PostField.SourceName, Integer.valueOf(itemIndex));
      if(ProductInfo.sendAbsolutePaths) {
         String absolutePath = image.getFile().getAbsolutePath();
         writer.write(CommonUtils.sanitizeLooseName(absolutePath), PostField.AbsoluteSourceName, Integer.valueOf(itemIndex));
      }

      writer.write(image.hasCustomName()?image.getCustomName():"", PostField.Description, Integer.valueOf(itemIndex));
      writer.write(Integer.valueOf(image.getWidth()), PostField.SourceWidth, Integer.valueOf(itemIndex));
      writer.write(Integer.valueOf(image.getHeight()), PostField.SourceHeight, Integer.valueOf(itemIndex));
      writer.write(Integer.valueOf(image.getRotation()), PostField.Angle, Integer.valueOf(itemIndex));
      writer.write(Integer.valueOf(image.getOffsetX()), PostField.HRes, Integer.valueOf(itemIndex));
      writer.write(Integer.valueOf(image.getOffsetY()), PostField.VRes, Integer.valueOf(itemIndex));
      writer.write(Long.valueOf(image.getFile().length()), PostField.SourceSize, Integer.valueOf(itemIndex));
      writer.write(image.getCropRectString(), PostField.CropBounds, Integer.valueOf(itemIndex));
      writer.write(image.getUserDescription(), PostField.Tag, Integer.valueOf(itemIndex));
      Iterator algorithmIterator = this.context.getHashAlgorithms().iterator();

      while(algorithmIterator.hasNext()) {
         String algorithm = (String)algorithmIterator.next();
         // The file is reopened once per algorithm. Opening sits outside the try, so a file that
         // cannot be opened throws out of buildPackage, while a hashing failure is only logged and
         // a null hash is written.
         FileInputStream stream = new FileInputStream(image.getFile());
         String hash = null;

         try {
            hash = CommonUtils.hashStream(stream, algorithm);
         } catch (Exception e) {
            this.context.logger.log("hash " + algorithm + " failed for " + image.getFile().getName() + ": " + e);
         } finally {
            stream.close();
         }

         writer.write(hash, PostField.HashPrefix, algorithm, Integer.valueOf(itemIndex));
      }

      long lastModified = image.getFile().lastModified();
      // Subtracts the default zone offset at that instant, so formatting in the default zone
      // yields UTC wall time: with an offset of +2 h, 14:00 local becomes 12:00. The creation
      // fields are sent empty.
      long lastModifiedUtc = lastModified - (long)TimeZone.getDefault().getOffset(lastModified);
      SimpleDateFormat format = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.getDefault());
      writer.write("", PostField.SourceCreated, Integer.valueOf(itemIndex));
      writer.write("", PostField.SourceCreatedLocal, Integer.valueOf(itemIndex));
      writer.write(format.format(new Date(lastModifiedUtc)), PostField.SourceModified, Integer.valueOf(itemIndex));
      writer.write(format.format(new Date(lastModified)), PostField.SourceModifiedLocal, Integer.valueOf(itemIndex));
      this.writeMetadata(writer, image.getFile(), itemIndex);
   }

   /**
    * Hash names come from the converter that produced the thumbnail. Any failure, including
    * opening the file, leaves the hash null, but the field is still written.
    */
   private void writeFileHashes(RequestWriter writer, Thumbnail thumbnail, int itemIndex) throws UnsupportedEncodingException {
      ImageConverter converter = this.context.converters.getConverter(thumbnail.converterIndex);
      Iterator hashIterator = converter.getHashNames().iterator();

      while(hashIterator.hasNext()) {
         String hashName = (String)hashIterator.next();
         if(thumbnail.file != null) {
            String hash = null;

            try {
               FileInputStream hashStream = new FileInputStream(thumbnail.file);
               try {
                  hash = CommonUtils.hashStream(hashStream, hashName);
               } finally {
                  hashStream.close();
               }
            } catch (Exception ignored) {
               ;
            }

            writer.write(hash, PostField.FileHash, Integer.valueOf(thumbnail.converterIndex), hashName, Integer.valueOf(itemIndex));
         }
      }

   }

   /**
    * Reads only the EXIF and IPTC tags named in the context. When neither list is set, the file is
    * not opened and no fields are written.
    */
   private void writeMetadata(RequestWriter writer, File file, int itemIndex) throws FileNotFoundException, UnsupportedEncodingException {
      ArrayList exifNames = CommonUtils.parseQuotedValues(this.context.exifTags.getValue());
      ArrayList iptcNames = CommonUtils.parseQuotedValues(this.context.iptcTags.getValue());
      if(exifNames.size() == 0 && iptcNames.size() == 0) {
         return;
      }

      // row 0 holds the tag names, row 1 receives the values read from the file
      String[][] exifTags = new String[][]{(String[])exifNames.toArray(new String[exifNames.size()]), new String[exifNames.size()]};
      String[][] iptcTags = new String[][]{(String[])iptcNames.toArray(new String[iptcNames.size()]), new String[iptcNames.size()]};
      FileInputStream stream = new FileInputStream(file);
      try {
         ImageMetadataHelper.readTagValues(stream, exifTags, iptcTags, this.context.metadataCharset.getValue());
      } finally {
         CommonUtils.closeQuietly(stream);
      }

      int tagIndex;
      for(tagIndex = 0; tagIndex < exifTags[0].length; ++tagIndex) {
         // Every requested tag is written, with an empty value when none was read.
         String exifValue = exifTags[1][tagIndex] == null?"":exifTags[1][tagIndex];
         writer.write(exifValue, PostField.ExifIptc, exifTags[0][tagIndex], Integer.valueOf(itemIndex));
      }

      for(tagIndex = 0; tagIndex < iptcTags[0].length; ++tagIndex) {
         String iptcValue = iptcTags[1][tagIndex] == null?"":iptcTags[1][tagIndex];
         writer.write(iptcValue, PostField.ExifIptc, iptcTags[0][tagIndex], Integer.valueOf(itemIndex));
      }

   }
}
