/*
 * Tracks files accepted for one upload run: it starts from the queue's count and total size, and
 * addFile appends an item and updates count, total and last name under the object lock. It turns
 * validation errors into messages with the item name filled in, logs them and sends them through
 * the event sender. Static helpers parse folder, alignment and colour strings.
 */
package com.lannefen.uploader;

import java.util.ArrayList;

import com.lannefen.uploader.filebrowser.AppLog;
import com.lannefen.uploader.filebrowser.ContentAlignment;
import com.lannefen.uploader.gui.pane.UploadQueue;
import com.lannefen.uploader.watermark.UploaderContext;

public class UploadTracker
{
   private UploaderContext context;
   private UploadQueue source;
   private ArrayList files;
   private int count;
   private long totalSize;
   private String lastFileName;
   private ListenerResult status;

   public UploadTracker(UploadQueue source, UploaderContext context)
   {
      // Logging is on for trackers built from a queue; the no-argument constructor leaves it
      // false.
      logEnabled = true;

      this.status = ListenerResult.Ok;
      this.context = context;
      this.source = source;
      files = new ArrayList();
      lastFileName = "";

      if (this.source != null)
      {
         // Added files accumulate on top of the queue's current totals; a null queue starts at
         // zero.
         this.count = source.getCount();
         this.totalSize = source.getTotalSize();
      }
      else
      {
         this.count = 0;
         this.totalSize = 0;
      }
   }

   public final void setStatus(ListenerResult status)
   {
      this.status = status;
   }

   public final ListenerResult getStatus()
   {
      return this.status;
   }

   /**
    * Returns the list itself, so callers see later additions.
    */
   public final ArrayList getFiles()
   {
      return this.files;
   }

   public final synchronized int getCount()
   {
      return count;
   }

   public final synchronized String getLastFileName()
   {
      return lastFileName;
   }

   public final synchronized long getTotalSize()
   {
      return totalSize;
   }

   public final UploadQueue getSource()
   {
      return source;
   }

   private boolean logEnabled;

   public final String formatMessage(ValidationError error, ImageItem item)
   {
      String message = "";
      // Each error selects its own message from the context, then "[name]" is replaced with the
      // item name; a null error throws from the switch.
      switch (error)
      {
         case IsTooBig:
            message = context.tooBigMessage.getValue();
            break;
         case IsTooSmall:
            message = context.tooSmallMessage.getValue();
            break;
         case ImageIsCmyk:
            message = context.cmykMessage.getValue();
            break;
         case ImageIsTooLarge:
            message = context.imageTooLargeMessage.getValue();
            break;
         case ImageIsTooSmall:
            message = context.imageTooSmallMessage.getValue();
            break;
         case FileNameIsNotAllowed:
            message = context.fileNameNotAllowedMessage.getValue();
            break;
         case MaxFileCount:
            message = context.maxFileCountMessage.getValue();
            break;
         case MaxTotalFileSize:
            message = context.maxTotalSizeMessage.getValue();
            break;
      }

      return AppLog.replacePlaceholder(message, "[name]", item.getName());
   }

   public final void report(ValidationError error, ImageItem item)
   {
      String message = formatMessage(error, item);
      if (logEnabled)
         context.uploader.getMessageLog().addMessage(message);
      // The ordinal follows ValidationError's order, IsTooBig being 0 and MaxTotalFileSize 7, so
      // reordering the enum changes what the page receives.
      context.uploader.getUploader().getEventSender().sendValidationError(error.ordinal(), item.getName(), message);
   }

   public final synchronized void addFile(ImageItem item)
   {
      files.add(item);
      // Updated together under the object lock, which the count, size and name getters also take.
      ++count;
      totalSize += item.getSize();
      lastFileName = item.getName();
   }

   public UploadTracker()
   {
   }

   /**
    * Matches names or their digit ignoring case: "desktop" and "1" give 1, "MyDocuments" gives 3,
    * "9" gives 9; "8" and unknown names return defaultValue, and a null string throws.
    */
   public static int parseSpecialFolder(String specialFolder, int defaultValue)
   {
      if (specialFolder.compareToIgnoreCase("HomeDirectory") == 0 ||
              specialFolder.compareToIgnoreCase("Desktop") == 0 ||
              specialFolder.compareToIgnoreCase(String.valueOf(1)) == 0)
         return 1;

      if (specialFolder.compareToIgnoreCase("MyComputer") == 0 ||
              specialFolder.compareToIgnoreCase(String.valueOf(2)) == 0)
         return 2;

      if (specialFolder.compareToIgnoreCase("DefaultDirectory") == 0 ||
              specialFolder.compareToIgnoreCase("MyDocuments") == 0 ||
              specialFolder.compareToIgnoreCase(String.valueOf(3)) == 0)
         return 3;

      if (specialFolder.compareToIgnoreCase("MyMusic") == 0 ||
              specialFolder.compareToIgnoreCase(String.valueOf(4)) == 0)
         return 4;

      if (specialFolder.compareToIgnoreCase("MyPictures") == 0 ||
              specialFolder.compareToIgnoreCase(String.valueOf(5)) == 0)
         return 5;

      if (specialFolder.compareToIgnoreCase("MyVideo") == 0 ||
              specialFolder.compareToIgnoreCase(String.valueOf(6)) == 0)
         return 6;

      if (specialFolder.compareToIgnoreCase("MyNetwork") == 0 ||
              specialFolder.compareToIgnoreCase(String.valueOf(7)) == 0)
         return 7;

      if (specialFolder.compareToIgnoreCase(String.valueOf(9)) == 0)
         return 9;

      return defaultValue;
   }

   /**
    * "TOPRIGHT" gives TopRight, while "center", null or any unknown text falls back to Center.
    */
   public static ContentAlignment parseAlignment(String alignment)
   {
      if ("topleft".equalsIgnoreCase(alignment))
         return ContentAlignment.TopLeft;
      if ("topcenter".equalsIgnoreCase(alignment))
         return ContentAlignment.TopCenter;
      if ("topright".equalsIgnoreCase(alignment))
         return ContentAlignment.TopRight;

      if ("centerleft".equalsIgnoreCase(alignment))
         return ContentAlignment.CenterLeft;
      else if ("centerright".equalsIgnoreCase(alignment))
         return ContentAlignment.CenterRight;
      else if ("bottomleft".equalsIgnoreCase(alignment))
         return ContentAlignment.BottomLeft;
      else if ("bottomcenter".equalsIgnoreCase(alignment))
         return ContentAlignment.BottomCenter;
      else if ("bottomright".equalsIgnoreCase(alignment))
         return ContentAlignment.BottomRight;
      else
         return ContentAlignment.Center;
   }

   public static Integer parseColor(String colorString)
   {
      Integer result = null;
      try
      {
         // Plain digits also match the hex pattern, so "100" becomes "0x100" = 256 and "#FF0000"
         // gives 16711680; only non-hex text such as "-5" reaches parseInt.
         if (colorString.matches("(0x|#)?[0-9a-fA-F]+"))
         {
            if ((colorString.indexOf("0x") == -1) && (colorString.indexOf("#") == -1))
               colorString = "0x" + colorString;
            result = Integer.decode(colorString);
         }
         else
            result = Integer.parseInt(colorString);
      }
      catch (NumberFormatException exception)
      {
      }
      catch (Exception exception)
      {
      }

      // Unparseable text, a hex value beyond int range such as "FFFFFFFF", or a null string all
      // end here as null.
      return result;
   }
}
